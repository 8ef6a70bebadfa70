package app.base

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

    interface Owner<V> {

        /**
         * Called when the view model is ready for its owner to bind; owners that bind nothing
         * leave it empty.
         */
        fun bindViewModel(vm: V) {}

        fun onViewModelReady(vm: V) = bindViewModel(vm)

        fun onNotified(viewModel: V) = onViewModelReady(viewModel)

        fun updateView(vm: V) = bindViewModel(vm)

        fun onUpdated(vm: V) = bindViewModel(vm)

        fun onContentChanged(vm: V) = bindViewModel(vm)

        fun onDataReady(vm: V) = bindViewModel(vm)

        fun onSelected(vm: V) = bindViewModel(vm)
    }
}
