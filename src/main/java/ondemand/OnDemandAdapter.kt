/*
 * Lists on-demand items in a RecyclerView, using one of three themed row layouts and interleaving
 * placeholder advert rows when the feature has an MPU advert. Adverts are inserted both at
 * construction and in submitList, which diffs the new list against the current one before swapping
 * it in. Each bound row gets an ODListItemVM whose owner is this adapter, so row actions come back
 * through onAction. onAction builds share metadata and a menu of share, play and download actions,
 * then hands both to the ItemListener. refreshItems detaches the listener and lifecycle owner but
 * leaves the list as it is.
 */
package ondemand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.binding.adapter.BaseRecyclerView
import app.datetime.formatDate
import app.datetime.parseDate
import download.DownloadRequest
import app.download2.DownloadManager
import app.media2.Player
import metadata.MetadataAction
import metadata.ShareMetadata
import app.model.player.isStoppedOrPaused
import app.ui.util.isDestroyed2
import app.util.list.truncateList
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.databinding.OdListItemBinding as OnDemandItemThemeOneBinding
import app.databinding.OnDemandItemThemeThreeBinding
import app.databinding.OnDemandItemThemeTwoBinding
import app.databinding.OdListItemAdBinding as OnDemandItemViewAdvertBinding
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM
import station.artwork.StationDefaultImage

/**
 * On Demand Adapter
 */
class OnDemandAdapter constructor(
    context: Context,
    private var owner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    style: Styles.Style,
    items: List<ODItem>,
    val feature: Startup.Station.Feature,
    /* listener */
    listener: ItemListener?
) : BaseRecyclerView.BaseRecyclerAdapter<OnDemandAdapter.BaseViewHolder>(),
    ODListItemVM.Listener {

    /**
     * The advert the feature returned for MPU at construction. submitList reuses it to re-insert
     * advert rows, and every row's view model receives it.
     */
    private var advert: Startup.Advert? = null

    /**
     * The displayed list, advert placeholders included, so adapter positions index straight into
     * it.
     */
    var items: List<ODItem> = items
        private set

    /**
     * Every menu action reads this at click time, so actions tapped after refreshItems does
     * nothing.
     */
    var listener: ItemListener? = listener
        private set

    /**
     * Adverts are interleaved only when the feature has an advert whose type really is MPU;
     * otherwise items stays as passed in.
     */
    init {
        val type = Startup.AdvertType.MPU
        val firstAd = feature.getAdvertByType(type)
        if (firstAd != null && firstAd.type == type)
            this.items = insertAdverts(items, firstAd)

        advert = firstAd
    }

    /**
     * Build Menu Options
     */
    private fun buildMenuOptions(
        item: ODItem,
        vm: ODListItemVM
    ): List<MetadataAction> {
        // Order of entries: share, then play if allowed, then exactly one download entry, which is
        // always present.
        return ArrayList<MetadataAction>().apply {
            // The share entry is left out on the downloads feature; when present it forwards the
            // item to onItemClicked.
            if (feature.type != Startup.FeatureType.DOWNLOADS)
                add(
                    MetadataAction(
                        drawable = DrawableResources.share,
                        label = strings.podcasts_menu_option_share ?: "",
                        id = SocialItemAction.SHARE,
                        onClick = {
                            listener?.onItemClicked(item)
                        }
                    )
                )

            // Play is offered when the view model reports the item as not playable, or when the
            // player is stopped or paused.
            if (!vm.isPlayable(item) || Player.getPlaybackState().isStoppedOrPaused())
                add(
                    MetadataAction(
                        drawable = DrawableResources.play,
                        label = strings.podcasts_menu_option_play ?: "",
                        id = SocialItemAction.PLAY,
                        onClick = { items.truncateList(items.indexOf(item)) }
                    )
                )

            /* downloads */
            add(DownloadMenu(item).createMenuAction())
        }
    }

    /**
     * Picks one download-related action from the item's current DownloadManager state. The single
     * DownloadRequest built here serves as the argument for whichever action is chosen.
     */
    inner class DownloadMenu(private val item: ODItem) {

        private var download = DownloadRequest(item.downloadTitle, null, item)

        fun createMenuAction(): MetadataAction {
            val isDownloaded = DownloadManager.isDownloaded(item)
            // Downloaded is checked before queued, so an item reported as both gets the delete
            // action.
            return when {
                isDownloaded -> MetadataAction(
                    drawable = DrawableResources.delete,
                    label = strings.podcasts_menu_option_download_delete ?: "",
                    id = SocialItemAction.DELETE_DOWNLOAD,
                    onClick = { DownloadManager.deleteDownload(download) }
                )
                DownloadManager.isDownloadQueued(item) -> MetadataAction(
                    drawable = DrawableResources.cancel,
                    label = strings.podcasts_menu_option_download_cancel ?: "",
                    id = SocialItemAction.CANCEL_DOWNLOAD,
                    onClick = { DownloadManager.cancelRequest(download) }
                )
                else -> MetadataAction(
                    drawable = DrawableResources.download,
                    label = strings.podcasts_menu_option_download_start ?: "",
                    id = SocialItemAction.START_DOWNLOAD,
                    onClick = { listener?.onDownloadRequested(download) }
                )
            }
        }
    }

    /**
     * True for every positive multiple of interval. With interval 3, positions 3, 6 and 9 qualify
     * and 0 never does; an interval of 0 or below means no adverts at all.
     */
    private fun isAdvertPosition(
        position: Int,
        interval: Int
    ): Boolean {
        return position > 0 && interval > 0 && position % interval == 0
    }

    /**
     * Index counts positions in the source list, not the output. Seven items A to G with interval
     * 3 give A B C ad D E F ad G, nine entries in all.
     */
    private fun insertAdverts(
        items: List<ODItem>,
        ad: Startup.Advert
    ): List<ODItem> {
        // Returns a fresh empty list, so an empty input never gains an advert.
        if (items.isEmpty()) return ArrayList()

        val list = ArrayList<ODItem>()

        items.forEachIndexed { index, podcast ->
            if (isAdvertPosition(index, ad.getPlacementInterval_2())) {
                // Create Advert Item
                val temp = AdvertItem()
                // Deriving the guid from the source index gives an advert at the same slot the
                // same guid on every submit, so the diff treats it as the same row.
                temp.guid = "${index}_Advert"
                list.add(temp)
            }

            // Add the item
            list.add(podcast)
        }

        return list
    }

    /**
     * Despite the name, items are untouched. Only the callbacks and lifecycle owner are dropped,
     * and holders created afterwards get a null lifecycle owner.
     */
    override fun refreshItems() {
        listener = null
        owner = null
    }

    /**
     * On Bind View Holder
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val item = items[position]
        // Setting owner makes this adapter the view model's listener, so its row actions arrive in
        // onAction.
        val vm = obtainViewModel(this, ODListItemVM::class)
        vm.owner = this
        // The row's layout comes from feature.layout, defaulting to THEME_ONE. The holder type,
        // however, comes from the constructor's layoutType.
        vm.bind(feature.layout ?: Startup.LayoutType.THEME_ONE, item, items, advert, position)
        holder.bindViewModel(vm)
    }

    /**
     * On Create View Holder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View type 1 is what getItemViewType returns for an AdvertItem placeholder.
        if (viewType == 1) {
            return AdvertViewHolder(
                (DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    LayoutIds.onDemandItemViewAdvert,
                    parent,
                    false
                ) as OnDemandItemViewAdvertBinding).apply {
                    lifecycleOwner = owner
                })
        }

        // THEME_THREE and THEME_TWO get their own layouts; any other layout type, null included,
        // falls back to theme one.
        return when (layoutType) {
            Startup.LayoutType.THEME_THREE ->
                ThemeThreeViewHolder(
                    (DataBindingUtil.inflate<ViewDataBinding>(
                        inflater,
                        LayoutIds.onDemandItemThemeThree,
                        parent,
                        false
                    ) as OnDemandItemThemeThreeBinding).apply {
                        lifecycleOwner = owner
                    })
            Startup.LayoutType.THEME_TWO   ->
                ThemeTwoViewHolder(
                    (DataBindingUtil.inflate<ViewDataBinding>(
                        inflater,
                        LayoutIds.onDemandItemThemeTwo,
                        parent,
                        false
                    ) as OnDemandItemThemeTwoBinding).apply {
                        lifecycleOwner = owner
                    })
            else        ->
                ThemeOneViewHolder(
                    (DataBindingUtil.inflate<ViewDataBinding>(
                        inflater,
                        LayoutIds.onDemandItemThemeOne,
                        parent,
                        false
                    ) as OnDemandItemThemeOneBinding).apply {
                        lifecycleOwner = owner
                    })
        }
    }

    /**
     * Get Item Count
     */
    override fun getItemCount(): Int = items.size

    /**
     * Submit List
     */
    fun submitList(submitItems: List<ODItem>) {
        // The incoming list never carries adverts; they are re-inserted here, and only when the
        // stored advert is MPU.
        var items = submitItems
        val result = advert
        if (result != null) {
            val type = result.type
            if (type == Startup.AdvertType.MPU)
                items = insertAdverts(items, result)
        }

        // The diff must run before this.items is replaced, because the callback reads the old
        // list. Arguments go new first, then old, matching the callback's constructor.
        val diffOdItems = DiffUtil
            .calculateDiff(OnDemandDiffCallback(items, this.items))
        // Assigned before dispatching, so getItemCount and onBindViewHolder already see the new
        // list when RecyclerView applies the updates.
        this.items = items
        diffOdItems.dispatchUpdatesTo(this)
    }

    /**
     * Get Item View Type
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is AdvertItem) 1 else 2

    /**
     * On Action
     */
    override fun onAction(
        more: SocialItemAction,
        odItem: ODItem,
        vm: ODListItemVM
    ) = listener?.showItem(
        metadata = ShareMetadata(
            imageUrl = odItem.imageUrl,
            backgroundUrl = odItem.feed.thumbnailImageUrl,
            iconResId = odItem.feature.id?.let { id ->
                AppCore.currentStation?.stationId?.let { StationDefaultImage(it, id).getResourceId() }
            },
            title = odItem.title ?: "",
            subtitle = "",
            description = odItem.publishDate
                ?.parseDate()
                ?.formatDate(format = "d MMM yyyy")
                ?: ""
        ),
        actions = buildMenuOptions(
            odItem,
            vm
        )
    ) ?: Unit

    /**
     * Item Listener
     */
    interface ItemListener {
        /**
         * Called by the share menu entry.
         */
        fun onItemClicked(item: ODItem)
        /**
         * Receives the metadata and menu that onAction builds for a row.
         */
        fun showItem(
            metadata: ShareMetadata,
            actions: List<MetadataAction>
        )

        /**
         * Called by the start-download entry with the request built for that item.
         */
        fun onDownloadRequested(request: DownloadRequest)
    }

    /**
     * Base View Holder
     */
    abstract class BaseViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<ODListItemVM>(view)

    /**
     * On Demand Theme One View Holder
     */
    class ThemeOneViewHolder(private val binding: OnDemandItemThemeOneBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Clears any pending or shown thumbnail so a reused row doesn't flash the previous item's
         * artwork. The clear is skipped when isDestroyed2 reports the context, because Glide
         * refuses to start requests for a destroyed activity.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.mThumbnailImage)
            }
        }

        /**
         * This binding's variable is named vm, unlike the other themes, which use viewModel.
         */
        override fun bindViewModel(vm: ODListItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }
    }

    /**
     * On Demand Theme Two View Holder
     */
    class ThemeTwoViewHolder(private val binding: OnDemandItemThemeTwoBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Same Glide cleanup as theme one, on this layout's artwork view.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.odItemArtworkImageView)
            }
        }

        override fun bindViewModel(vm: ODListItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

    /**
     * On Demand Theme Three View Holder
     */
    class ThemeThreeViewHolder(private val binding: OnDemandItemThemeThreeBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Same Glide cleanup as theme two.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.odItemArtworkImageView)
            }
        }

        override fun bindViewModel(vm: ODListItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

    /**
     * OD Advert View Holder
     */
    class AdvertViewHolder(private val binding: OnDemandItemViewAdvertBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Advert rows hold no Glide image, so only the base cleanup runs.
         */
        override fun onRecycled() {
            super.onRecycled()
        }

        override fun bindViewModel(vm: ODListItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * Placeholder row with an empty feed and feature. getItemViewType recognises adverts by this
     * type, and insertAdverts gives each one a guid.
     */
    class AdvertItem : ODItem(feed = Startup.Station.Feed(), feature = Startup.Station.Feature())

}
