/*
 * Shows a list of TopicManager.Topic entries as data-bound rows. onCreateViewHolder inflates the
 * row layout and attaches the current lifecycle owner. onBindViewHolder gets a CategoryRowVM,
 * registers the adapter as its listener and hands it the topic. Toggles reported by the view model
 * come back through onTopicToggled and go to the optional OnCategoryClickListener.
 */
package app.categories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.CategoryRowBinding
import app.push.TopicManager
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM

class CategoryRowAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private var categories: List<TopicManager.Topic>,
    private var listener: OnCategoryClickListener?
) : BaseRecyclerView.BaseRecyclerAdapter<CategoryRowAdapter.CategoryRowVH>(), CategoryRowVM.Listener {

    interface OnCategoryClickListener {
        fun onCategoryClick(notificationTopic: TopicManager.Topic)
    }

    //** BaseRecyclerAdapter
    override fun refreshItems() {
        // Only the owner is cleared, so rows created after this get a null lifecycle owner; the
        // listener and topic list stay in place.
        lifecycleOwner = null
    }

    //** RecyclerView.Adapter<CategoryRowVH>
    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryRowVH, position: Int) {
        val notificationTopic = categories[position]
        // The view model is looked up per bind with this adapter as key, and both listener and
        // topic are set on it before the holder receives it.
        val vm = ActivityViewModels.obtainViewModel(this, CategoryRowVM::class)
        vm.setListener(this)
        vm.bindTopic(notificationTopic)
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryRowVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<CategoryRowBinding>(
            layoutInflater,
            LayoutIds.categoryRow,
            parent,
            false
        )
        // The owner is read once at inflation, so each holder keeps the owner that was current
        // when it was created.
        binding.lifecycleOwner = lifecycleOwner
        return CategoryRowBindingHolder(binding)
    }

    //** CategoryRowVM.Listener
    override fun onTopicToggled(notificationTopic: TopicManager.Topic) {
        // With a null listener the toggle is dropped without error.
        listener?.onCategoryClick(notificationTopic)
    }

    abstract class CategoryRowVH(view: View) : BaseRecyclerView.BaseViewHolder<CategoryRowVM>(view)

    class CategoryRowBindingHolder(private val binding: CategoryRowBinding) : CategoryRowVH(binding.root) {
        override fun bindViewModel(vm: CategoryRowVM) {
            super.bindViewModel(vm)
            // Assigning the binding variable is what lets the row layout read the topic state from
            // the view model.
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
        }
    }
}
