/*
 * Feeds a RecyclerView with news items for one station feature, splicing advert placeholder rows
 * in at a fixed interval when the feature has an MPU advert. The list is built at construction and
 * rebuilt by updateItems, which diffs the old and new lists with NewsDiffCallback before swapping
 * them. getItemViewType marks placeholders as adverts, and onCreateViewHolder picks the advert
 * layout or one of three themed layouts. onBindViewHolder binds a NewsListItemVM that reports
 * selections back to this adapter, which forwards them to the click listener. refreshItems drops
 * the lifecycle owner and listener, so later holders get no owner and clicks go nowhere.
 */
package app.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView
import app.model.MediaInfo2
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM
import app.databinding.NewsItemViewAdvertBinding
import app.databinding.NewsListItemBinding2 as NewsItemViewThemeOneBinding
import app.databinding.NewsItemViewThemeThreeBinding
import app.databinding.NewsItemViewThemeTwoBinding

/**
 * Adapter to handle the list of news items
 */
class NewsListAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    newsItems: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    listener: OnItemClickListener?
) :
    BaseRecyclerView.BaseRecyclerAdapter<NewsListAdapter.NewsViewHolder>(),
    NewsListItemVM.Listener {

    /**
     * Returned by getItemViewType; any value other than VIEW_TYPE_ADVERT falls through to the
     * themed layouts in onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_ADVERT = 1
    }

    private var lifecycleOwner: LifecycleOwner? = lifecycleOwner

    /**
     * Marker type for advert rows: getItemViewType tells adverts apart by this class alone, and
     * each instance is built from empty media, feature and feed objects.
     */
    class AdvertNewsItem : NewsItem(MediaInfo2(), Startup.Station.Feature(), Startup.Station.Feed()) {

    }

    /**
     * Must stay above advert: property initializers run in declaration order, so the advert
     * initializer can replace this list with the spliced one. Moving it below advert would
     * overwrite that result with the raw list.
     */
    private var items = newsItems
    private var listener: OnItemClickListener? = listener

    // The advert is kept even when its type differs; adverts are only inserted for MPU
    private var advert: Startup.Advert? = feature.getAdvertByType(Startup.AdvertType.MPU)?.also { mpu ->
        if (mpu.type == Startup.AdvertType.MPU) {
            this.items = insertAdverts(this.items, mpu)
        }
    }

    /**
     * An advert is inserted before every item whose index is a positive multiple of the interval,
     * and never after the last item. With an interval of 3 and items A to G, the result is A B C,
     * 3_Advert, D E F, 6_Advert, G. An empty input returns a new empty list.
     */
    private fun insertAdverts(newsItems: List<NewsItem>, advert: Startup.Advert): List<NewsItem> {
        if (newsItems.isEmpty()) return mutableListOf()
        val updatedItems: MutableList<NewsItem> = mutableListOf()

        for ((index, newsItem) in newsItems.withIndex()) {

            if (isAdvertPosition(index, advert.getPlacementInterval_2())) {
                updatedItems.add(AdvertNewsItem().apply {
                    guid = "${index}_Advert"
                })
            }

            updatedItems.add(newsItem)
        }

        return updatedItems
    }

    /**
     * The check is false for index 0 and for a zero or negative interval, so the modulo never
     * divides by zero. With an interval of 4, indices 4, 8 and 12 qualify.
     */
    private fun isAdvertPosition(index: Int, placementInterval: Int): Boolean {
        return index > 0 && placementInterval > 0 && index % placementInterval == 0
    }


    /**
     * Clears references only: the items stay, and existing holders keep the owner they were given.
     * Holders created later get a null owner, and selections are no longer forwarded.
     */
    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    /**
     * Represents a listener to handle user interaction
     * on an item
     */
    interface OnItemClickListener {

        /**
         * Callback to notify this item has been clicked
         */
        fun onItemClick(newsItem: NewsItem)
    }


    abstract class NewsViewHolder(view: View): BaseRecyclerView.BaseViewHolder<NewsListItemVM>(view)

    /**
     * Represents the Theme one view holder.
     */
    class ThemeOneViewHolder(val binding: NewsItemViewThemeOneBinding): NewsViewHolder(binding.root) {

        /**
         * Cancels the Glide load on the thumbnail so a recycled view does not receive the old
         * image. The clear is skipped when isDestroyed2 reports the context as destroyed, because
         * Glide rejects requests for a destroyed activity.
         */
        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (ctx?.isDestroyed2() == false) {
                Glide.with(ctx).clear(binding.thumbnail)
            }
        }

        override fun bindViewModel(viewModel: NewsListItemVM) {
            super.bindViewModel(viewModel)

            binding.setViewModel(viewModel)
        }
    }

    /**
     * Represents the Theme two view holder.
     */
    class ThemeTwoViewHolder(val binding: NewsItemViewThemeTwoBinding): NewsViewHolder(binding.root) {

        /**
         * Same Glide cleanup as the theme one holder.
         */
        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (ctx?.isDestroyed2() == false) {
                Glide.with(ctx).clear(binding.thumbnail)
            }
        }

        override fun bindViewModel(viewModel: NewsListItemVM) {
            super.bindViewModel(viewModel)

            binding.viewModel = viewModel
        }
    }

    /**
     * Represents the Theme three view holder.
     */
    class ThemeThreeViewHolder(val binding: NewsItemViewThemeThreeBinding): NewsViewHolder(binding.root) {

        /**
         * Same Glide cleanup as the theme one holder.
         */
        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (ctx?.isDestroyed2() == false) {
                Glide.with(ctx).clear(binding.thumbnail)
            }
        }

        override fun bindViewModel(viewModel: NewsListItemVM) {
            super.bindViewModel(viewModel)

            binding.viewModel = viewModel
        }
    }

    /**
     * Represents the advert view holder.
     */
    class AdvertViewHolder(val binding: NewsItemViewAdvertBinding): NewsViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
        }

        override fun bindViewModel(viewModel: NewsListItemVM) {
            super.bindViewModel(viewModel)

            binding.viewModel = viewModel
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // The position indexes the spliced list, so advert rows arrive here too and are bound with
        // the same view model type.
        val item = items[position]

        val viewModel =
            obtainViewModel(this, NewsListItemVM::class) as NewsListItemVM
        // The adapter is set as the view model's listener so selections reach onNewsItemSelected;
        // the advert and position are passed along with the item and theme.
        viewModel.apply {
            setListener(this@NewsListAdapter)
            bind(
                theme = theme,
                item,
                advert,
                position
            )
        }
        holder.bindViewModel(viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // Get "current" LayoutInflater
        val inflater = LayoutInflater.from(parent.context)

        // First handle the adverts
        when (viewType) {
            // Adverts are handled first and return early, so the theme never affects the advert
            // layout.
            VIEW_TYPE_ADVERT -> {
                return AdvertViewHolder(DataBindingUtil.inflate(
                    inflater,
                    R.layout.news_item_view_advert,
                    parent,
                    false
                ) as NewsItemViewAdvertBinding).apply {
                    // The owner is read at creation time; after refreshItems, newly created
                    // holders get null.
                    binding.lifecycleOwner = lifecycleOwner
                }
            }
        }

        // Now handle the layout types
        val themeOneHolder = when (theme) {
            Startup.LayoutType.THEME_THREE -> {
                ThemeThreeViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.news_item_view_theme_three,
                        parent,
                        false
                    ) as NewsItemViewThemeThreeBinding
                ).apply {
                    binding.lifecycleOwner = lifecycleOwner
                }
            }
            Startup.LayoutType.THEME_TWO -> {
                ThemeTwoViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.news_item_view_theme_two,
                        parent,
                        false
                    ) as NewsItemViewThemeTwoBinding
                ).apply {
                    binding.lifecycleOwner = lifecycleOwner
                }
            }
            else -> {
                // THEME_ONE and any other layout type use the theme one layout.
                ThemeOneViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.news_item_view_theme_one,
                        parent,
                        false
                    ) as NewsItemViewThemeOneBinding
                ).apply {
                    binding.lifecycleOwner = lifecycleOwner
                }
            }
        }

        return themeOneHolder
    }

    /**
     * Updates view models representing the news list with the provided list of items
     */
    fun updateItems(newList: List<NewsItem>) {
        // Adverts are re-inserted only when the advert captured at construction is MPU; it is
        // never reloaded from a changed feature.
        var updatedList = newList
        advert?.let {
            if (it.type == Startup.AdvertType.MPU) {
                updatedList = insertAdverts(newList, it)
            }
        }

        // The diff is computed against the current items, and items is swapped inside also before
        // dispatchUpdatesTo. As a result, the counts and positions RecyclerView queries during
        // dispatch already match the new list.
        DiffUtil.calculateDiff(NewsDiffCallback(updatedList, oldItems = items))
            .also {
                items = updatedList
            }.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is decided by class, not by guid, so only AdvertNewsItem instances get the
        // advert layout.
        return if (items[position] is AdvertNewsItem) VIEW_TYPE_ADVERT else VIEW_TYPE_ITEM
    }

    override fun onNewsItemSelected(item: NewsItem) {
        // Does nothing once refreshItems has cleared the listener, or if none was given.
        listener?.onItemClick(item)
    }
}
