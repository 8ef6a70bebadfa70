/*
 * Shows at most five now-playing tracks in a RecyclerView, with the row layout chosen by theme.
 * Each bind obtains an item view model and sets this adapter as its click listener. A click builds
 * share metadata and a share action and hands them to VeltaRioListener.showOptionsMenu.
 * updateTracks diffs the new list through VeltaRioDiffCallback with the same cap of five, then
 * swaps the list and dispatches the changes. refreshItems drops the listener and the lifecycle
 * owner, so later clicks do nothing.
 */
package app.home.veltario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import metadata.MetadataAction
import metadata.ShareMetadata
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import app.databinding.VeltaRioTrackItemBinding
import app.databinding.VeltaRioTrackItemBinding3
import app.databinding.VeltaRioTrackItemBinding4
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM

class VeltaRioAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private var tracks: List<NowPlaying>,
    feature: Startup.Station.Feature,
    listener: VeltaRioListener?
) : BaseFeatureAdapter<VeltaRioAdapter.VeltaRioViewHolder>(),
    VeltaRioTrackItemVM.TrackClickListener {

    /**
     * Readable from outside, but only refreshItems changes it after construction.
     */
    var listener: VeltaRioListener? = listener
        private set

    /**
     * Does nothing once refreshItems has cleared the listener. A missing image, title or
     * artist is passed on as an empty string.
     */
    override fun onTrackClick(type: SocialItemAction, track: TrackType) {
        // The share action's lambda reads the listener again when it runs. If refreshItems clears
        // the listener after the menu opens, tapping share does nothing.
        listener?.let {
            it.showOptionsMenu(
                ShareMetadata(
                    track.imageUrl ?: "",
                    AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK),
                    AppCore.getFeatureResId(Startup.FeatureType.TRACK),
                    track.title ?: "",
                    track.artist ?: ""
                ),
                listOf(
                    MetadataAction(
                        DrawableResources.ic_share,
                        strings.options_menu_share ?: "",
                        SocialItemAction.SHARE
                    ) { listener?.onShareTrack(track) }
                )
            )
        }
    }

    override fun refreshItems() {
        // View holders created after this get a null lifecycleOwner on their binding. Holders that
        // already exist keep the owner they were given.
        listener = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        // position is always below getItemCount, which is capped at five, so the index stays
        // within tracks.
        val track = tracks[position]
        val viewModel = ActivityViewModels.obtainViewModel(this, VeltaRioTrackItemVM::class)
        viewModel.setTrackClickListener(this)
        viewModel.bind(theme, track, track, position)
        holder.bindViewModel(viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // THEME_THREE and THEME_TWO each have their own layout. Every other theme falls through to
        // the theme-one layout.
        return when (theme) {
            Startup.LayoutType.THEME_THREE -> {
                // The inflated binding is cast to the class generated for this layout. A layout
                // whose binding class differs would throw ClassCastException here.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_track_item_view_theme_three, parent, false
                ) as VeltaRioTrackItemBinding3
                // Lets LiveData bound in the row layout follow this owner's lifecycle.
                binding.lifecycleOwner = lifecycleOwner
                return ThemeThreeViewHolder(binding)
            }
            Startup.LayoutType.THEME_TWO -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater, LayoutIds.home_content_belt_track_item_view_theme_two,
                    parent, false
                ) as VeltaRioTrackItemBinding4
                binding.lifecycleOwner = lifecycleOwner
                return ThemeTwoViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_track_item_view_theme_one, parent, false
                ) as VeltaRioTrackItemBinding
                binding.lifecycleOwner = lifecycleOwner
                return ThemeOneViewHolder(binding)
            }
        }
    }

    class ThemeOneViewHolder(private val binding: VeltaRioTrackItemBinding) :
        VeltaRioViewHolder(binding.root) {
        /**
         * Clears the Glide request so a reused row does not show the previous track's image.
         * Glide.with fails for a destroyed activity, so the clear is skipped when isDestroyed2
         * reports the context as destroyed.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.imageView)
            }
        }

        override fun bindViewModel(vm: VeltaRioTrackItemVM) {
            // The base holder's binding runs first, then the layout receives the view model.
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

    class ThemeTwoViewHolder(private val binding: VeltaRioTrackItemBinding4) :
        VeltaRioViewHolder(binding.root) {
        /**
         * Same image clearing as ThemeOneViewHolder.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.imageView)
            }
        }

        override fun bindViewModel(vm: VeltaRioTrackItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

    class ThemeThreeViewHolder(private val binding: VeltaRioTrackItemBinding3) :
        VeltaRioViewHolder(binding.root) {
        /**
         * Same image clearing as ThemeOneViewHolder.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.imageView)
            }
        }

        override fun bindViewModel(vm: VeltaRioTrackItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

    /**
     * The common supertype lets onCreateViewHolder return any theme's holder.
     */
    abstract class VeltaRioViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<VeltaRioTrackItemVM>(view)

    fun updateTracks(newList: List<NowPlaying>) {
        /**
         * The diff must be calculated while tracks still holds the old list. The callback takes
         * the new list first and the old list second.
         */
        val diffResult = DiffUtil.calculateDiff(
            VeltaRioDiffCallback(
                newList,
                tracks,
                5
            )
        )
        /**
         * Assigned before dispatching so getItemCount already reflects the new list when the
         * RecyclerView applies the updates. For example, going from 7 tracks to 3 compares 5 old
         * rows with 3 new ones.
         */
        tracks = newList
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int =
        if (tracks.size < 5) tracks.size else 5

    /**
     * Implemented by the host that shows the options menu and performs the share.
     */
    interface VeltaRioListener {
        fun showOptionsMenu(shareMetadata: ShareMetadata, actions: List<MetadataAction>)
        fun onShareTrack(track: TrackType)
    }
}
