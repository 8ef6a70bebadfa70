/*
 * Backs the areas screen: loadAreas copies the area list and config from AppCore, optionally
 * clears the area session, and signals readiness. The listener handed to the view switches areas
 * on click and keeps the disposer it receives, so onStop can release it.
 */
package com.renvolia.templateapp.viewmodel.fragment.areas

import app.area.AreaSwitcher
import app.base.SingleListenerViewModel
import app.binding.AreaCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class AreasFragmentVM : SingleListenerViewModel<AreasFragmentVM.View>() {

    lateinit var style: Styles.Style
    private var disposer: Disposer? = null

    var areaConfig: Startup.AreaConfig? = null
        private set
    var areas: List<Startup.Area>? = null
        private set

    interface View : Owner<AreasFragmentVM> {
        fun onAreaSelected()
    }

    // region Observer interface
    private val areaListener = object : AreaCallbacks {
        override fun onEvent(disposer: Disposer) {
            this@AreasFragmentVM.disposer = disposer
        }

        override fun onAreaClick(area: Startup.Area) {
            // The switch is requested before onAreaSelected, so the view is notified only after
            // AreaSwitcher.switchArea has returned.
            AreaSwitcher.switchArea(area)
            owner?.onAreaSelected()
        }
    }
    // endregion

    fun getAreaListener(): AreaCallbacks = areaListener

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
    }

    fun loadAreas(clearSession: Boolean) {
        areas = AppCore.areas
        areaConfig = AppCore.areaConfig

        if (clearSession) AreaSwitcher.clearSession()
        owner?.onViewModelReady(this)
    }
}
