/*
 * Backs one selectable area row: bindArea stores the area, subscribes to the app-wide
 * selected-area field from AppCore and computes selected right away. Whenever that field changes,
 * selectionListener recomputes selected by identity comparison, so the row's LiveData tracks the
 * current choice. A click is passed to the owner with the bound area, and onStart unsubscribes
 * from the field.
 */
package com.renvolia.templateapp.viewmodel.adapter.area

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

class AreaRowVM : SingleListenerViewModel<AreaRowVM.Listener>() {

    private var area: Startup.Area? = null
    private var selection: ObservableField<Startup.Area>? = null

    // STYLE
    lateinit var style: Styles.Style
    // COLORS
    lateinit var primaryColor: ColorName

    private var selected: MutableLiveData<Boolean> = MutableLiveData(false)

    private val selectionListener: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Uses the stored area and selection, so nothing changes until bindArea has run.
            updateSelection(getArea(), selection)
        }
    }

    /**
     * Sets [selected] to whether [area] is the very instance currently held by [selection]
     */
    private fun updateSelection(area: Startup.Area?, selection: ObservableField<Startup.Area>?) {
        if (area == null) return
        if (selection != null) {
            // Identity, not equals: an equal but distinct Area object counts as unselected.
            selected.value = (selection.get() === area)
        }
    }

    fun getArea(): Startup.Area? = area

    fun bindArea(area: Startup.Area) {
        this.area = area
        selection = AppCore.getAreaLiveData()
        selection?.addOnPropertyChangedCallback(selectionListener)
        updateSelection(area, selection)
    }

    fun getSelected(): MutableLiveData<Boolean> = selected

    interface Listener : SingleListenerViewModel.Owner<AreaRowVM> {
        fun onAreaClicked(area: Startup.Area)
    }

    fun notifyAreaClicked() {
        // Does nothing before bindArea, since area is still null.
        area?.let { owner?.onAreaClicked(it) }
    }

    override fun onStart() {
        super.onStart()
        selection?.removeOnPropertyChangedCallback(selectionListener)
    }
}
