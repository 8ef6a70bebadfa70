package debug2

import androidx.lifecycle.MutableLiveData

import app.base.SingleListenerViewModel

import debug.DebugManager

/**
 * View model for debug info
 *
 */

class DebugViewModel : SingleListenerViewModel<DebugViewModel.View>() {

    // region Vars
    private var debug: DebugManager? = null
    // endregion

    // region LiveData object
    val debugEnabled = MutableLiveData<Boolean>()
    // endregion

    // region Debug
    fun setDebug(debug: DebugManager) {
        this.debug = debug
        // Enabled only when the manager does not report a tester. The value is set before the
        // owner is notified, so the owner reads the new value.
        debugEnabled.value = !debug.isAimTester()
        owner?.onNotified(this)
    }
    // endregion

    // region Refresh view
    fun refresh() {
        owner?.refresh()
    }
    // endregion

    // region Log report
    fun start() {
        debug?.sendLogReport()
    }

    interface View : SingleListenerViewModel.Owner<DebugViewModel> {

        fun refresh()

    }
    // endregion

    // region Screenshot
    fun stop() {

        debug?.takeScreenshot()

    }
    // endregion

}
