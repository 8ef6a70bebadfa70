package app.base

import androidx.lifecycle.ViewModel

abstract class SingleListenerViewModel<Z>
    : ListenerViewModel(){


    var owner : Z? = null

    fun setListener(listener: Z?) {
        owner = listener
    }

    fun setView(view: Z?) = setListener(view)

    override fun onStart() {

        super.onStart()
        // Cleared on every start after the listeners are notified, so it must be set again
        // afterwards.
        owner = null
    }

    override fun onStop() {
        super.onStop()

    }

    interface Owner<V: ViewModel> {

        fun onViewModelReady(vm: V) {}

        fun onNotified(viewModel: V) = onViewModelReady(viewModel)
    }
}
