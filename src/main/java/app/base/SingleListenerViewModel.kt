package app.base

import androidx.lifecycle.g0_2

abstract class SingleListenerViewModel<Z: SingleListenerViewModel.Owner<*>>
    : ListenerViewModel(){


    var owner : Z? = null


    override fun onStart() {

        super.onStart()
        // Cleared on every start after the listeners are notified, so it must be set again
        // afterwards.
        owner = null
    }

    override fun onStop() {
        super.onStop()

    }

    interface Owner<V: g0_2> {

        fun onNotified(viewModel: V)
    }
}
