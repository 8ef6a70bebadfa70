/*
 * Feeds a RecyclerView with played tracks and inserts advert placeholder rows when the station
 * feature has an MPU advert. The merged list is built in init and rebuilt in updateTracks, which
 * diffs it against the current list with TrackDiffCallback and dispatches the changes. Each row's
 * view type depends on whether it is an AdvertTrack, and track rows take their layout and holder
 * from the theme. Rows are bound through a TrackItemVM that reports menu taps back to this
 * adapter, which passes them to the TrackListener until refreshItems drops it.
 */
package tracks.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.ui.util.isDestroyed2
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import metadata.MetadataAction
import metadata.ShareMetadata
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import app.databinding.TrackItemViewAdvertBinding
import app.databinding.TrackItemBindingImpl
import app.databinding.TrackItemBindingImpl2
import app.databinding.TrackItemBinding2
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM

class TrackListAdapter(
        context: Context,
        private var lifecycleOwner: LifecycleOwner?,
        private val theme: Startup.LayoutType,
        private val strings: Languages.Language.Strings,
        tracks: List<NowPlaying>,
        private val feature: Startup.Station.Feature,
        listener: TrackListener?
) :
        BaseRecyclerView.BaseRecyclerAdapter<TrackListAdapter.TrackHolderBase>(), TrackItemVM.TrackItemListener {

    /**
     * Marker type for placeholder rows, and getItemViewType and getSpanSize tell rows apart only
     * by this type.
     */
    class AdvertTrack : NowPlaying()

    interface TrackListener {
        fun shareTrack(track: TrackType)
        fun showMenu(metadata: ShareMetadata, actions: List<MetadataAction>)
    }

    /**
     * Readable from outside but only changed here, where refreshItems sets it to null.
     */
    var listener: TrackListener? = listener
        private set

    /**
     * Holds the merged list with placeholders, so every adapter position indexes this list rather
     * than the one passed in.
     */
    private var tracks: List<NowPlaying> = tracks
    private var advert: Startup.Advert? = null

    /**
     * The advert is stored and passed to every bind even if it is not MPU, but placeholders are
     * inserted only for MPU.
     */
    init {
        // Set advert if we have one
        feature.getAdvertByType(Startup.AdvertType.MPU)?.let {
            if (it.type == Startup.AdvertType.MPU) {
                this.tracks = insertAdverts(this.tracks, it)
            }

            advert = it
        }
    }

    /**
     * Returns a new list and leaves the input unchanged. A placeholder goes before each source
     * index that isAdvertPosition accepts. Indexes are counted on the source list, so inserted
     * rows never shift later slots: 7 tracks, interval 3 and the default theme give t0 t1 t2 A t3
     * t4 t5 A t6.
     */
    private fun insertAdverts(tracks: List<NowPlaying>, advert: Startup.Advert): List<NowPlaying> {
        val arr: MutableList<NowPlaying> = ArrayList()

        if (tracks.isEmpty()) {
            return arr
        }

        for (i in tracks.indices) {
            val track: NowPlaying = tracks[i]

            if (isAdvertPosition(i, advert.getPlacementInterval_2())) {
                arr.add(AdvertTrack().apply {
                    // The source index as title, together with the artist "Advert", gives each
                    // placeholder its own identity for TrackDiffCallback.
                    trackTitle = i.toString()
                    trackArtist = "Advert"
                })
            }

            arr.add(track)
        }

        return arr
    }

    /**
     * Position 0 and a non-positive interval never get an advert. Themes two and three accept only
     * even positions whose half is a multiple of the interval, so interval 3 gives 6, 12, 18.
     * Other themes use the position itself, giving 3, 6, 9.
     */
    private fun isAdvertPosition(position: Int, interval: Int): Boolean {
        if (position <= 0 || interval <= 0) return false

        return if (theme == Startup.LayoutType.THEME_TWO || theme == Startup.LayoutType.THEME_THREE) {
            val index = position / 2
            (position % 2 == 0) && (index != 0) && (index % interval == 0)
        } else {
            position % interval == 0
        }
    }

    /**
     * Builds a one-entry menu for the tapped track from the track-type default image and resource,
     * with empty strings for a missing title, artist or share label.
     */
    override fun onItemAction(type: SocialItemAction, track: TrackType) {
        listener?.apply {
            showMenu(
                    ShareMetadata(
                            track.imageUrl,
                            AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK),
                            AppCore.getFeatureResId(Startup.FeatureType.TRACK),
                            track.title ?: "",
                            track.artist ?: "",
                    ),
                    listOf(
                            MetadataAction(
                                    DrawableResources.SHARE,
                                    strings.options_menu_share ?: "",
                                    SocialItemAction.SHARE,
                            ) { listener?.shareTrack(track) })
            )
        }
    }

    /**
     * Holders created after this call get a null lifecycle owner.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    // Adverts take two columns, tracks one
    fun getSpanSize(position: Int): Int {
        // position must index the merged list, not the list passed to the constructor.
        return if (tracks[position] is AdvertTrack) 2 else 1
    }

    /**
     * 1 marks advert rows and 2 marks track rows, and onCreateViewHolder checks only for 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (tracks[position] is AdvertTrack) 1 else 2
    }

    override fun onBindViewHolder(holder: TrackHolderBase, position: Int) {
        val track: NowPlaying = tracks[position]
        (obtainViewModel(this, TrackItemVM::class) as TrackItemVM).run {
            setListener(this@TrackListAdapter)
            bind(theme, track, track, advert, position)
            holder.bindViewModel(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackHolderBase {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Advert rows use one layout for all themes, and every theme other than two and three uses
        // the theme-one track layout.
        return when {

            viewType == 1 -> {
                // The cast fails unless the layout id inflates to this binding class, and the same
                // holds in each branch below.
                val binding: TrackItemViewAdvertBinding = DataBindingUtil.inflate<ViewDataBinding>(
                        layoutInflater, LayoutIds.TRACK_ITEM_VIEW_ADVERT, parent, false
                ) as TrackItemViewAdvertBinding
                binding.lifecycleOwner = lifecycleOwner
                AdvertHolder(binding)
            }

            else -> when (theme) {

                Startup.LayoutType.THEME_THREE -> {
                    val binding: TrackItemBindingImpl2 = DataBindingUtil.inflate<ViewDataBinding>(
                            layoutInflater, LayoutIds.TRACK_ITEM_VIEW_THEME_THREE, parent, false
                    ) as TrackItemBindingImpl2
                    binding.lifecycleOwner = lifecycleOwner
                    ThemeThreeHolder(binding)
                }

                Startup.LayoutType.THEME_TWO -> {
                    val binding: TrackItemBinding2 = DataBindingUtil.inflate<ViewDataBinding>(
                            layoutInflater, LayoutIds.TRACK_ITEM_VIEW_THEME_TWO, parent, false
                    ) as TrackItemBinding2
                    binding.lifecycleOwner = lifecycleOwner
                    ThemeTwoHolder(binding)
                }

                else -> {
                    val binding: TrackItemBindingImpl = DataBindingUtil.inflate<ViewDataBinding>(
                            layoutInflater, LayoutIds.TRACK_ITEM_VIEW_THEME_ONE, parent, false
                    ) as TrackItemBindingImpl
                    binding.lifecycleOwner = lifecycleOwner
                    ThemeOneHolder(binding)
                }
            }
        }
    }

    /**
     * Applies the same MPU rule as init and falls back to the raw list when there is no advert or
     * it is not MPU.
     */
    fun updateTracks(newList: List<NowPlaying>) {
        val tracks = advert?.let {
            return@let if (it.type == Startup.AdvertType.MPU) {
                insertAdverts(newList, it)
            } else null
        } ?: newList
        // The diff is computed while this.tracks still holds the old rows. The field is replaced
        // before dispatch so the RecyclerView reads the new rows when it is notified.
        TrackDiffCallback(tracks, this.tracks).run {
            val diffResult = DiffUtil.calculateDiff(this)
            this@TrackListAdapter.tracks = tracks
            diffResult.dispatchUpdatesTo(this@TrackListAdapter)
        }
    }

    override fun getItemCount() = tracks.size

    companion object {}

    abstract class TrackHolderBase(view: View) : BaseRecyclerView.BaseViewHolder<TrackItemVM>(view)

    class ThemeOneHolder(
            private val binding: TrackItemBindingImpl
    ) : TrackHolderBase(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }

        /**
         * Clears the Glide load on the image view unless isDestroyed2 reports the context
         * destroyed, and the other track holders do the same.
         */
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2()) {
                    Glide.with(this).clear(binding.imageView)
                }
            }
        }
    }

    class ThemeTwoHolder(
            private val binding: TrackItemBinding2
    ) : TrackHolderBase(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2()) {
                    Glide.with(this).clear(binding.trackImage)
                }
            }
        }
    }

    class ThemeThreeHolder(
            private val binding: TrackItemBindingImpl2
    ) : TrackHolderBase(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.apply {
                if (!isDestroyed2()) {
                    Glide.with(this).clear(binding.imageView)
                }
            }
        }
    }

    class AdvertHolder(
            private val binding: TrackItemViewAdvertBinding
    ) : TrackHolderBase(binding.root) {

        override fun bindViewModel(vm: TrackItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }

        /**
         * Only the base cleanup runs, and unlike the track holders no Glide request is cleared.
         */
        override fun onRecycled() {
            super.onRecycled()
        }
    }
}
