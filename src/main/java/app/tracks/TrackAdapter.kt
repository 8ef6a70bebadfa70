/*
 * Shows favourite tracks in a RecyclerView, picking one of three item layouts from layoutType and
 * binding each row to a TrackItemVM. Each row's view model reports item actions back to this
 * adapter, which turns them into share metadata with a single share action for the listener.
 * updateTracks swaps the list through a DiffUtil pass, so rows get granular change notifications
 * instead of a full refresh. refreshItems detaches the listener and lifecycle owner.
 */
package app.tracks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.favourites.FavouriteTrack
import metadata.MetadataAction
import metadata.ShareMetadata
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import app.databinding.TrackItemBindingImpl
import app.databinding.TrackItemBindingImpl2
import app.databinding.TrackItemBinding2
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM

class TrackAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private var tracks: MutableList<FavouriteTrack>,
    feature: Startup.Station.Feature,
    listener: TrackActionListener?
) : BaseRecyclerView.BaseRecyclerAdapter<TrackAdapter.TrackViewHolder>(),
    TrackItemVM.TrackItemListener {

    /**
     * Readable from outside but only reassigned here; once refreshItems clears it, item actions do
     * nothing.
     */
    var listener: TrackActionListener? = listener
        private set

    interface TrackActionListener {
        fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun shareTrack(track: TrackType)
    }

    abstract class TrackViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<TrackItemVM>(view) {}
    /**
     * Default layout holder. On recycling it clears any Glide load into the image, skipping the
     * clear when isDestroyed2 is true, since Glide.with rejects a destroyed Activity.
     */
    class ThemeOneViewHolder(private val binding: TrackItemBindingImpl) :
        TrackViewHolder(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.imageView)
            }
        }
    }

    /**
     * Theme-two holder; same recycling rule, but the image view is trackImage.
     */
    class ThemeTwoViewHolder(private val binding: TrackItemBinding2) :
        TrackViewHolder(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.trackImage)
            }
        }
    }

    /**
     * Theme-three holder; same binding and recycling pattern as theme one.
     */
    class ThemeThreeViewHolder(private val binding: TrackItemBindingImpl2) :
        TrackViewHolder(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.imageView)
            }
        }
    }


    /**
     * Builds share metadata from the track, using empty strings for a missing title, artist or
     * share label, and offers exactly one share action. With no listener, nothing happens.
     */
    override fun onItemAction(type: SocialItemAction, track: TrackType) {
        listener?.let {
            it.showActions(
                ShareMetadata(
                    track.imageUrl,
                    AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK),
                    AppCore.getFeatureResId(Startup.FeatureType.TRACK),
                    track.title ?: "",
                    track.artist ?: ""
                ),
                listOf(
                    MetadataAction(
                        DrawableResources.ic_share,
                        strings.options_menu_share ?: "",
                        SocialItemAction.SHARE,
                        {
                            // listener is read again when the action runs, so a refreshItems call
                            // between showing and tapping makes the share a no-op.
                            listener?.shareTrack(track)
                        }
                    )
                )
            )
        }
    }

    /**
     * No items are touched; it only drops the listener and lifecycle owner, so rows inflated
     * afterwards get a null lifecycle owner.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]
        // A TrackItemVM comes from obtainViewModel on every bind. The track is passed as both of
        // its first two item arguments and the position as the last.
        val vm = obtainViewModel(this, TrackItemVM::class)
        vm.setListener(this@TrackAdapter)
        vm.bind(layoutType, track, track, null, position)
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val li = LayoutInflater.from(parent.context)
        // THEME_THREE and THEME_TWO get their own layouts; every other type falls back to theme
        // one. viewType is ignored, so all rows of one adapter share a single layout.
        return when (layoutType) {
            Startup.LayoutType.THEME_THREE -> {
                DataBindingUtil.inflate<TrackItemBindingImpl2>(
                    li,
                    LayoutIds.track_item_view_theme_three,
                    parent,
                    false
                ).also { it.lifecycleOwner = lifecycleOwner }.run { ThemeThreeViewHolder(this) }
            }
            Startup.LayoutType.THEME_TWO -> {
                DataBindingUtil.inflate<TrackItemBinding2>(
                    li,
                    LayoutIds.track_item_view_theme_two,
                    parent,
                    false
                ).also {
                    it.lifecycleOwner = lifecycleOwner
                }.run { ThemeTwoViewHolder(this) }
            }
            else -> {
                DataBindingUtil.inflate<TrackItemBindingImpl>(
                    li,
                    LayoutIds.track_item_view_theme_one,
                    parent,
                    false
                ).also {
                    it.lifecycleOwner = lifecycleOwner
                }.run { ThemeOneViewHolder(this) }
            }
        }
    }

    fun updateTracks(newList: MutableList<FavouriteTrack>) {
        // The diff is computed against the old list before tracks is replaced and dispatched
        // afterwards, so notifications match the new contents. For example, old ids [1,2,3] and
        // new [1,3] dispatch one removal at position 1.
        val diffResult = DiffUtil.calculateDiff(TrackDiffCallback(newList, tracks))
        tracks = newList
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = tracks.size
}
