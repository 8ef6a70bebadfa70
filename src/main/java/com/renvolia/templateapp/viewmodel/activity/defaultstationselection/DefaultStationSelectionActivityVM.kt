/*
 * Backs a default-station-selection screen. start stores a visibility flag and the station
 * definition from AppCore, then tells the attached owner that the view model is ready.
 * loadingState is LiveData that the screen can observe, and it changes only through setLoading.
 * The retry listener stores the latest disposer and turns a retry into the owner's back press;
 * onStop disposes that disposer and forgets it.
 */
package com.renvolia.templateapp.viewmodel.activity.defaultstationselection

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.binding.adapter.RetryListener
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class DefaultStationSelectionActivityVM : SingleListenerViewModel<DefaultStationSelectionActivityVM.DefaultStationSelectionView>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var definition: Startup.UserSelectDefaultStationDefinition? = null
        private set
    var visible = false
        private set
    private var disposable: Disposer? = null

    val loadingState = MutableLiveData(false)

    val listener = object : RetryListener {
        override fun onEvent(disposer: Disposer) {
            disposable = disposer
        }

        override fun onRetry() {
            owner?.onBackPressed()
        }
    }


    fun start(visible: Boolean) {
        this.visible = visible
        definition = AppCore.userSelectDefaultStationDefinition
        owner?.onViewModelReady(this@DefaultStationSelectionActivityVM)
    }

    fun setLoading(loading: Boolean) {
        // Assigning value rather than posting it means setLoading must be called on the main
        // thread.
        loadingState.value = loading
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
        disposable = null
    }

    interface DefaultStationSelectionView : SingleListenerViewModel.Owner<DefaultStationSelectionActivityVM> {
        fun onBackPressed()
    }
}
