/*
 * Shows YouTube items in one of three themed row layouts chosen by layoutType. Each row is bound
 * to its own YouTubeListItemVM. updateItems diffs the new list against the current one before
 * swapping it in. Row taps come back through openItem to the listener. After refreshItems, new
 * holders get a null lifecycle owner and taps are dropped.
 */
package app.youtube.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.ui.util.isDestroyed2

import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.databinding.YouTubeListItemBindingImpl as YtItemThemeOneBinding
import app.databinding.YtItemThemeThreeBinding
import app.databinding.YtItemThemeTwoBinding
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM

class YouTubeListAdapter(context: Context,
                         private var lifecycleOwner: LifecycleOwner?,
                         private val layoutType: Startup.LayoutType,
                         private var items: List<YouTubeItem>,
                         feature: Startup.Station.Feature,
                         private var listener: OnItemClickListener?)

    : BaseRecyclerView.BaseRecyclerAdapter<YouTubeListAdapter.BaseViewHolder>(), YouTubeListItemVM.Navigator {


    // BaseRecyclerAdapter

    override fun refreshItems() {

        // Only the owner and the listener are cleared; items and existing holders are left as they
        // are.
        lifecycleOwner = null
        listener = null

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        // A view model is requested on every bind. vm.setView(this) makes this adapter the
        // Navigator that receives openItem.
        val vm = ActivityViewModels.obtainViewModel(this, YouTubeListItemVM::class)
        vm.setView(this)
        vm.bind(layoutType, item)
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        LayoutInflater.from(parent.context).run {

            // Any layout type other than THEME_TWO or THEME_THREE falls back to the theme-one
            // layout. viewType is ignored, so all rows in one adapter share a layout.
            when (layoutType) {

                Startup.LayoutType.THEME_THREE -> DataBindingUtil.inflate<YtItemThemeThreeBinding>(
                    this,
                    LayoutIds.ytItemThemeThree, // layout
                    parent,
                    false
                ).run {
                    // Inside run, lifecycleOwner is the binding's property, so the qualified this
                    // copies the adapter's owner onto it.
                    lifecycleOwner = this@YouTubeListAdapter.lifecycleOwner
                    ThemeThreeViewHolder(this)
                }
                Startup.LayoutType.THEME_TWO -> DataBindingUtil.inflate<YtItemThemeTwoBinding>(
                    this,
                    LayoutIds.ytItemThemeTwo, // layout
                    parent,
                    false
                ).run {
                    lifecycleOwner = this@YouTubeListAdapter.lifecycleOwner
                    ThemeTwoViewHolder(this)
                }

                else -> DataBindingUtil.inflate<YtItemThemeOneBinding>(
                    this,
                    LayoutIds.ytItemThemeOne, // layout
                    parent,
                    false
                ).run {
                    lifecycleOwner = this@YouTubeListAdapter.lifecycleOwner
                    ThemeOneViewHolder(this)
                }
            }


        }

    // YouTubeListAdapter

    fun updateItems(items: List<YouTubeItem>) {

        // Here items is the new list and this.items is the old one, which matches the callback's
        // new-then-old order. The diff runs before the swap and dispatch runs after it, so the
        // counts match when the callbacks fire. For example, with old ids [a, b] and new ids [b,
        // c], a is removed, c is inserted and b gets no change event.
        val diffResult = DiffUtil.calculateDiff(YouTubeDiffCallback(
            items, this.items
        ))

        this.items = items

        diffResult.dispatchUpdatesTo(this)

    }

    interface OnItemClickListener {

        fun onItemClick(item: YouTubeItem)

    }

    // BaseViewHolder
    abstract class BaseViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<YouTubeListItemVM>(view)

    // ThemeOneViewHolder
    class ThemeOneViewHolder(private val binding: YtItemThemeOneBinding)
        : BaseViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.run {
                // Glide.with rejects a destroyed activity, so the clear runs only while
                // isDestroyed2 returns false.
                if (!isDestroyed2()) { // clear glide image
                    Glide.with(this).clear(binding.thumbnailImage)
                }
            }
        }

        override fun bindViewModel(vm: YouTubeListItemVM) {
            super.bindViewModel(vm)
            // Theme one's binding exposes setVm, while themes two and three use a viewModel
            // property.
            binding.setVm(vm)
        }

    }

    // ThemeTwoViewHolder
    class ThemeTwoViewHolder(private val binding: YtItemThemeTwoBinding)
        : BaseViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.run {
                if (!isDestroyed2()) { // clear glide image
                    Glide.with(this).clear(binding.thumbnail)
                }
            }
        }

        override fun bindViewModel(vm: YouTubeListItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }

    }

    // ThemeThreeViewHolder
    class ThemeThreeViewHolder(private val binding: YtItemThemeThreeBinding)
        : BaseViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.run {
                if (!isDestroyed2()) { // clear glide image
                    Glide.with(this).clear(binding.thumbnail)
                }
            }
        }

        override fun bindViewModel(vm: YouTubeListItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }

    }


    override fun getItemCount(): Int = items.size

    /**
     * Does nothing once refreshItems has nulled the listener.
     */
    override fun openItem(item: YouTubeItem) {
        listener?.onItemClick(item)
    }

}
