package tg

import app.base.ListenerViewModel

/**
 * View model of the debug dialog's tester login page. start hands the model to every registered
 * view, in the order they were added.
 */
class DialogLoginFragmentVM : ListenerViewModel() {

    interface Listener {
        fun onViewModel(vm: DialogLoginFragmentVM)
        fun dismiss()
        fun showToast()
    }

    private val views = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        if (!views.contains(listener)) views.add(listener)
    }

    fun start() {
        views.forEach { it.onViewModel(this) }
    }

    override fun onCleared() {
        super.onCleared()
        views.clear()
    }
}
