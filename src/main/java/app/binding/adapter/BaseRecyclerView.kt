package app.binding.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import app.base.LifecycleCallbacks

open class BaseRecyclerView(context: Context, attrs: AttributeSet) :
        RecyclerView(context, attrs) {

    init {
        initViews()
    }

    open fun initViews() {}

    abstract class BaseRecyclerAdapter<VH : BaseViewHolder<*>> :
            RecyclerView.Adapter<VH>() {

        open fun createViewModelStore(): ViewModelStore = ViewModelStore()

        abstract fun refreshItems()

        /**
         * After the superclass handling, the holder's view model is notified.
         */
        override fun onViewRecycled(holder: VH) {
            super.onViewRecycled(holder)
            holder.onRecycled()
        }
    }

    abstract class BaseViewHolder<T : LifecycleCallbacks>(view: View) :
            RecyclerView.ViewHolder(view) {

        var viewModel: T? = null
            private set

        /**
         * Stops the bound view model, then ends it with onStart, which is a view model's teardown
         * (SingleListenerViewModel drops its owner there). Does nothing if none is bound yet.
         */
        open fun onRecycled() {
            viewModel?.onStop()
            viewModel?.onStart()
        }

        /**
         * Replaces any earlier view model without stopping it.
         */
        open fun bindViewModel(vm: T) {
            viewModel = vm
        }
    }
}
