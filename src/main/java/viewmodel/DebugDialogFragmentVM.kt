package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The debug dialog's view model; the dialog binds it once it is handed over.
 */
class DebugDialogFragmentVM : ViewModel() {

    private var host: Host? = null

    fun setOwner(host: Host) {
        this.host = host
    }

    fun notifyHost() {
        host?.bindViewModel(this)
    }

    override fun onCleared() {
        host = null
    }

    interface Host {
        fun bindViewModel(vm: DebugDialogFragmentVM)
        fun onLoginSuccess()
    }
}
