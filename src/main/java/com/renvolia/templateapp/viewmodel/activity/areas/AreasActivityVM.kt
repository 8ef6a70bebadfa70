/*
 * Activity view model that exposes the current area config and a force-refresh flag to its owner
 * view. refreshAreas copies the config from AppCore and rebinds the owner.
 */
package com.renvolia.templateapp.viewmodel.activity.areas

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer
import app.binding.adapter.RetryListener

class AreasActivityVM : SingleListenerViewModel<AreasActivityVM.AreasView>() {

    interface AreasView : SingleListenerViewModel.Owner<AreasActivityVM> {
        fun onBackPressed()
    }

    var areaConfig: Startup.AreaConfig? = null
        private set

    var shouldRefresh: Boolean = false
        private set

    /**
     * Retry calls the owner's onBackPressed; onEvent stores the Disposer, which onStop disposes.
     * onStart sets this to null, so it is only available before the first start.
     */
    var callbacks: RetryListener? = object : RetryListener {
        override fun onRetry() {
            owner?.onBackPressed()
        }

        override fun onEvent(d: Disposer) {
            disposer = d
        }
    }
        private set

    private var disposer: Disposer? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    /**
     * The config is read fresh from AppCore on every call.
     */
    fun refreshAreas(shouldForce: Boolean) {
        shouldRefresh = shouldForce
        areaConfig = AppCore.areaConfig
        owner?.bindViewModel(this)
    }

    override fun onStart() {
        super.onStart()
        callbacks = null
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
    }
}
