/*
 * Shows up to five news items in a RecyclerView belt, each row inflated in the theme given by
 * layoutType and bound to a VeltaRioNewsItemVM. onCreateViewHolder picks the holder class,
 * onBindViewHolder obtains a view model for the row's item and hands it to the holder, and
 * onRecycled clears the row's Glide image. updateNewsItems swaps the list through
 * NewsDiffCallback, capped like getItemCount. The adapter sets itself as each view model's view
 * and passes clicks on to the listener.
 */
package news.veltario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.bootstrap.LayoutIds
import app.binding.adapter.BaseRecyclerView
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM
import app.databinding.HomeContentBeltNewsItemViewThemeOneBinding
import app.databinding.HomeContentBeltNewsItemViewThemeThreeBinding
import app.databinding.HomeContentBeltNewsItemViewThemeTwoBinding

class VeltaRioNewsAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var newsItems: List<NewsItem>,
    feature: Startup.Station.Feature,
    private var listener: ItemClickListener?
) : BaseFeatureAdapter<VeltaRioNewsAdapter.BaseHolder>(),
    VeltaRioNewsItemVM.View2 {

    abstract class BaseHolder(
        view: View
    ) : BaseRecyclerView.BaseViewHolder<VeltaRioNewsItemVM>(
        view = view
    )

    interface ItemClickListener {
        fun onItemClick(item: NewsItem)
    }

    /**
     * Holds a theme-one item binding; ThemeTwoHolder and ThemeThreeHolder follow the same pattern
     * with their own binding classes.
     */
    class ThemeOneHolder(
        private val binding: HomeContentBeltNewsItemViewThemeOneBinding
    ) : BaseHolder(
        view = binding.root
    ) {
        /**
         * Clears the row's Glide image so a reused view does not show the previous item's picture;
         * the call is skipped when isDestroyed2 reports the context destroyed.
         */
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2())
                    Glide.with(this).clear(binding.image)
            }
        }

        /**
         * The base holder binds first, then the binding receives the view model so its layout
         * expressions can read it.
         */
        override fun bindViewModel(vm: VeltaRioNewsItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }
    }

    class ThemeTwoHolder(
        private val binding: HomeContentBeltNewsItemViewThemeTwoBinding
    ) : BaseHolder(
        view = binding.root
    ) {
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2())
                    Glide.with(this).clear(binding.image)
            }
        }

        override fun bindViewModel(vm: VeltaRioNewsItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }
    }

    class ThemeThreeHolder(
        private val binding: HomeContentBeltNewsItemViewThemeThreeBinding
    ) : BaseHolder(
        view = binding.root
    ) {
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2())
                    Glide.with(this).clear(binding.image)
            }
        }

        override fun bindViewModel(vm: VeltaRioNewsItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }
    }

    /**
     * Only drops the lifecycle owner; the list and existing holders are left as they are.
     */
    override fun refreshItems() {
        lifecycleOwner = null
    }

    /**
     * Each bind obtains a view model, points it at this adapter and loads the item with the
     * adapter-wide layoutType; position stays below five because getItemCount caps the rows.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = newsItems[position]
        val vm = obtainViewModel(this, VeltaRioNewsItemVM::class)
            .apply {
                setView(this@VeltaRioNewsAdapter)
                bindNews(
                    layoutType = layoutType,
                    item = item
                )
            }
        holder.bindViewModel(vm = vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is not consulted: the theme comes from layoutType, so every holder of one
        // adapter shares a layout, and any type other than THEME_TWO or THEME_THREE falls to theme
        // one.
        return when (layoutType) {
            Startup.LayoutType.THEME_THREE -> {
                val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    LayoutIds.homeVeltaRioNewsItemViewThemeThree,
                    parent,
                    false
                ) as HomeContentBeltNewsItemViewThemeThreeBinding
                // The owner is captured at creation time, so it is null for holders made after
                // refreshItems.
                itemBinding.setLifecycleOwner(lifecycleOwner)
                return ThemeThreeHolder(
                    binding = itemBinding
                )
            }

            Startup.LayoutType.THEME_TWO -> {
                val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    LayoutIds.homeVeltaRioNewsItemViewThemeTwo,
                    parent,
                    false
                ) as HomeContentBeltNewsItemViewThemeTwoBinding
                itemBinding.setLifecycleOwner(lifecycleOwner)
                return ThemeTwoHolder(
                    binding = itemBinding
                )
            }

            else -> {
                val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    LayoutIds.homeVeltaRioNewsItemViewThemeOne,
                    parent,
                    false
                ) as HomeContentBeltNewsItemViewThemeOneBinding
                itemBinding.setLifecycleOwner(lifecycleOwner)
                return ThemeOneHolder(
                    binding = itemBinding
                )
            }
        }
    }

    /**
     * Caps the row count at MAX_ITEMS: 7 items give 5 rows, 3 give 3, an empty list gives 0.
     */
    override fun getItemCount(): Int =
        if (newsItems.size < MAX_ITEMS)
            newsItems.size else
            MAX_ITEMS

    /**
     * Does nothing when no listener was given.
     */
    override fun onNewsItemClick(item: NewsItem) {
        listener?.onItemClick(
            item = item
        )
    }

    /**
     * The diff runs against the old list, with both sides capped at MAX_ITEMS so only visible rows
     * are compared: an old list of 8 and a new list of 3 compare 5 rows against 3.
     */
    fun updateNewsItems(newList: List<NewsItem>) {
        val diffResult = DiffUtil.calculateDiff(
            NewsDiffCallback(
                newItems = newList,
                oldItems = newsItems,
                limit = MAX_ITEMS
            )
        )
        // The list is replaced before dispatching so that rebinds triggered by the updates read
        // the new items.
        newsItems = newList
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {
        // The belt shows at most this many news items
        private const val MAX_ITEMS = 5
    }
}
