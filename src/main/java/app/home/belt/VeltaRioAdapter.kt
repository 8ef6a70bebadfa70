/*
 * Feeds a RecyclerView belt of station features, picking one of three data-bound layouts per row
 * from the layout theme and from whether the feature is an internal advert. Each bound row gets a
 * VeltaRioVM that is given this adapter as its view, so taps the view model reports arrive at the
 * on... callbacks here and pass straight on to the VeltaRioListener. updateFeatures swaps the list
 * and animates the change with DiffUtil, and refreshItems drops the lifecycle owner and listener.
 */
package app.home.belt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter
import app.binding.adapter.BaseRecyclerView.BaseViewHolder
import app.bootstrap.LayoutIds
import app.databinding.HomeVeltaRioThemeOneBinding
import app.databinding.HomeVeltaRioThemeThreeBinding
import app.databinding.HomeVeltaRioThemeTwoBinding
import metadata.MetadataAction
import metadata.ShareMetadata
import app.model.socialprofile.SocialProfile
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM

/**
 * The features list is the only source for item count, view types and binding, and only
 * updateFeatures replaces it.
 */
class VeltaRioAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layout: Startup.LayoutType,
    style: Styles.Style,
    private var features: List<Startup.Station.Feature>,
    private var listener: VeltaRioListener?
) : BaseRecyclerAdapter<VeltaRioAdapter.VeltaRioViewHolder>(),
    VeltaRioVM.View2 {

    /**
     * View types are these ordinals, so CONTENT_ITEM_BELT is 0 and CONTENT_ADVERT_BELT is 1;
     * getItemViewType and onCreateViewHolder both compare by ordinal, so they stay consistent with
     * each other.
     */
    enum class BeltItemType {
        CONTENT_ITEM_BELT,
        CONTENT_ADVERT_BELT
    }

    /**
     * Common holder type, so binding can set a VeltaRioVM without knowing the theme.
     */
    abstract class VeltaRioViewHolder(view: View) : BaseViewHolder<VeltaRioVM>(view)

    /**
     * Each theme holder puts the view model into the binding's veltaRioVm variable after the base
     * bindViewModel runs; the three differ only in their generated binding type.
     */
    class ThemeOneViewHolder(private val binding: HomeVeltaRioThemeOneBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bindViewModel(vm: VeltaRioVM) {
            super.bindViewModel(vm)
            binding.veltaRioVm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
        }
    }

    class ThemeTwoViewHolder(private val binding: HomeVeltaRioThemeTwoBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bindViewModel(vm: VeltaRioVM) {
            super.bindViewModel(vm)
            binding.veltaRioVm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
        }
    }

    class ThemeThreeViewHolder(private val binding: HomeVeltaRioThemeThreeBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bindViewModel(vm: VeltaRioVM) {
            super.bindViewModel(vm)
            binding.veltaRioVm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
        }
    }

    override fun getItemCount(): Int {
        return features.size
    }

    private fun getFeature(position: Int): Startup.Station.Feature {
        return features[position]
    }

    /**
     * These View2 callbacks only forward to the listener, so after refreshItems the null listener
     * turns each of them into a no-op.
     */
    override fun onStation(station: Startup.Station) {
        listener?.onStationClick(station)
    }

    override fun onEpisode(item: Episode) {
        listener?.onEpisodeSelected(item)
    }

    override fun onSocialProfile(socialProfile: SocialProfile) {
        listener?.onSocialProfileClick(socialProfile)
    }

    override fun onChannelFeature(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        listener?.onChannelSelected(channel, feature)
    }

    /**
     * An internal-advert feature gives 1 and every other feature type gives 0, whatever the layout
     * theme.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getFeature(position).type == Startup.FeatureType.ADVERT_INTERNAL) BeltItemType.CONTENT_ADVERT_BELT.ordinal else BeltItemType.CONTENT_ITEM_BELT.ordinal
    }

    /**
     * The view model is given this adapter as its view and filled with the layout and the feature
     * before the holder gets it, so the binding receives an already populated view model.
     */
    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        val feature = getFeature(position)

        // get the view model
        val vm = obtainViewModel(this, VeltaRioVM::class)

        // set view
        vm.setView(this)

        // bind
        vm.bindFeature(layout, feature)

        // set vm
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // Adverts use the theme-three layout even when the adapter's layout is theme one or two.
        if (viewType == BeltItemType.CONTENT_ADVERT_BELT.ordinal) {
            return ThemeThreeViewHolder(
                DataBindingUtil.inflate<HomeVeltaRioThemeThreeBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_theme_three,
                    parent,
                    false
                ).also { binding ->
                    binding.lifecycleOwner = lifecycleOwner
                    // The binding's lifecycle owner lets LiveData expressions in the layout update
                    // while the owner is active; after refreshItems, holders created later get a
                    // null owner.
                    binding.bindLifecycleOwner(lifecycleOwner)
                }
            )
        }

        // For content rows, THEME_TWO and THEME_THREE get their own layouts, and any other
        // LayoutType value falls back to theme one.
        return when (layout) {
            Startup.LayoutType.THEME_TWO -> {
                ThemeTwoViewHolder(
                    DataBindingUtil.inflate<HomeVeltaRioThemeTwoBinding>(
                        layoutInflater, LayoutIds.home_content_belt_theme_two, parent, false
                    ).also { binding ->
                        binding.lifecycleOwner = lifecycleOwner
                        binding.bindLifecycleOwner(lifecycleOwner)
                    }
                )
            }

            Startup.LayoutType.THEME_THREE -> {
                ThemeThreeViewHolder(
                    DataBindingUtil.inflate<HomeVeltaRioThemeThreeBinding>(
                        layoutInflater,
                        LayoutIds.home_content_belt_theme_three,
                        parent,
                        false
                    ).also { binding ->
                        binding.lifecycleOwner = lifecycleOwner
                        binding.bindLifecycleOwner(lifecycleOwner)
                    }
                )
            }

            else -> {
                ThemeOneViewHolder(
                    DataBindingUtil.inflate<HomeVeltaRioThemeOneBinding>(
                        layoutInflater, LayoutIds.home_content_belt_theme_one, parent, false
                    ).also { binding ->
                        binding.lifecycleOwner = lifecycleOwner
                        binding.bindLifecycleOwner(lifecycleOwner)
                    }
                )
            }
        }
    }

    /**
     * The features list is left unchanged, so rows keep binding, but their taps no longer reach
     * any listener.
     */
    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    /**
     * when a feature is clicked
     */
    override fun onFeature(feature: Startup.Station.Feature) {
        listener?.onFeatureClicked(feature)
    }

    /**
     * when a news item is clicked
     */
    override fun onNewsItem(item: NewsItem) {
        listener?.onItemClick(item)
    }

    /**
     * when a link is selected
     */
    override fun onLink(link: Startup.Station.Link, feature: Startup.Station.Feature) {
        listener?.onLinkSelected(link, feature)
    }

    /**
     * when a track is selected
     */
    override fun onTrack(track: TrackType) {
        // A track selection is passed on as a share request through onShareTrack.
        listener?.onShareTrack(track)
    }

    /**
     * when a youtube item is selected
     */
    override fun onYouTubeItem(youTubeItem: YouTubeItem) {
        listener?.onYouTubeSelected(youTubeItem)
    }

    /**
     * when a social item is selected
     */
    override fun onSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {
        listener?.onSocialItemClick(socialItem, feature)
    }

    override fun onMetadata(metadata: ShareMetadata, actions: List<MetadataAction>) {
        listener?.showOptionsMenu(metadata, actions)
    }

    /**
     * The diff is computed against the current list before the list is replaced. features is
     * reassigned before dispatchUpdatesTo, so getItemCount already reports the new size when the
     * notifications fire. For example, old ids [1,2,3] and new ids [1,3,4] dispatch a removal of 2
     * and an insertion of 4, with no change notification for 1 or 3.
     */
    fun updateFeatures(newList: List<Startup.Station.Feature>) {
        // using Diff, return a DiffResult instance
        val diffResult = DiffUtil.calculateDiff(FeatureDiffCallback(newList, this.features))
        this.features = newList
        // feed adapter with DiffResult instance
        diffResult.dispatchUpdatesTo(this)
    }
}
