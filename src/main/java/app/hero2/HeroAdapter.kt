/*
 * Feeds a horizontally looping carousel of hero slides to a RecyclerView, choosing one of fourteen
 * layouts and holder classes from each slide's type. onCreateViewHolder turns the enum ordinal
 * that getItemViewType reports back into an inflated binding and its holder. onBindViewHolder
 * wraps the adapter position onto the slide list, fetches a view model of the holder's class,
 * feeds it the slide and attaches it to the holder. Holders turn social actions into HomeCallbacks
 * calls and free Glide image loads when recycled. updateSlides replaces the list through a
 * DiffUtil pass, and refreshItems drops the lifecycle owner handed to later bindings.
 */
package app.hero2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.base.ListenerViewModel
import app.base.SingleListenerViewModel
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import download.DownloadRequest
import app.hero.HomeHeroRepo
import app.media2.Player
import metadata.ShareMetadata
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.HeroType.*
import app.databinding.HomeHeroDefault1Binding
import app.databinding.HomeHeroDefault2Binding
import app.databinding.HomeHeroImage1Binding
import app.databinding.HomeHeroLatestPodcast1Binding
import app.databinding.HomeHeroNowPlaying1Binding
import app.databinding.HomeHeroNowPlaying2Binding
import app.databinding.HomeHeroNowPlaying3Binding
import app.databinding.HomeHeroPodcasts1Binding
import app.databinding.HomeHeroSchedule1Binding
import app.databinding.HomeHeroTracks1Binding
import app.databinding.HomeHeroVideo1Binding
import app.databinding.HomeHeroWeblink1Binding
import app.databinding.HomeTwoHeroNowPlayingBinding
import app.databinding.HomeTwoHeroVideoBinding
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM

/**
 * Both the lifecycle owner and the callback may be null. A null callback turns every holder action
 * into a no-op, because each call goes through a safe call. The owner is a var so that
 * refreshItems can clear it.
 */
class HeroAdapter(private var lifecycleOwner: LifecycleOwner?,
                  heroSlides: List<Startup.Station.Feature.HeroSlide>,
                  private val callback: HomeCallbacks?) : BaseRecyclerView.BaseRecyclerAdapter<HeroAdapter.HeroViewHolder<out ListenerViewModel>>() {

    /**
     * Starts empty and is filled by init from the constructor argument. updateSlides later swaps
     * in a new list, so readers must not cache it.
     */
    private var heroSlides = listOf<Startup.Station.Feature.HeroSlide>()

    init {
        this.heroSlides = heroSlides
    }

    /**
     * Returns whatever list is current, so after updateSlides it is the new list and not the one
     * passed to the constructor.
     */
    fun getHeroSlides() = this.heroSlides

    /**
     * Only bindings inflated after this call get a null lifecycle owner. Bindings already created
     * keep the owner they were given in onCreateViewHolder.
     */
    override fun refreshItems() {
        lifecycleOwner = null
    }

    /**
     * viewType is a Startup.HeroType ordinal produced by getItemViewType. values()[viewType]
     * throws for any number outside the enum's range, so the two methods must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder<out ListenerViewModel> {
        val inflater = LayoutInflater.from(parent.context)
        return when (Startup.HeroType.values()[viewType]) {
            DEFAULT_THEME_2 -> {
                // The cast gives the platform-typed result of DataBindingUtil.inflate a non-null
                // type, and it throws if inflation returns null. attachToRoot is false because
                // RecyclerView adds the item view itself.
                val bind = DataBindingUtil.inflate<HomeHeroDefault2Binding>(inflater, LayoutIds.HOME_HERO_DEFAULT2, parent, false) as HomeHeroDefault2Binding
                // Uses the owner as it stands when this holder is created, which can be null after
                // refreshItems.
                bind.setLifecycleOwner(lifecycleOwner)

                Default2ViewHolder(bind, callback)
            }

            WEBLINK_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroWeblink1Binding>(inflater, LayoutIds.HOME_HERO_WEBLINK1, parent, false) as HomeHeroWeblink1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                WebLink1ViewHolder(bind, callback)
            }

            NOW_PLAYING_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroNowPlaying1Binding>(inflater, LayoutIds.HOME_HERO_NOW_PLAYING1, parent, false) as HomeHeroNowPlaying1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                NowPlaying1ViewHolder(bind, callback)
            }

            NOW_PLAYING_THEME_2 -> {
                val bind = DataBindingUtil.inflate<HomeHeroNowPlaying2Binding>(inflater, LayoutIds.HOME_HERO_NOW_PLAYING2, parent, false) as HomeHeroNowPlaying2Binding
                bind.setLifecycleOwner(lifecycleOwner)

                NowPlaying2ViewHolder(bind, callback)
            }

            NOW_PLAYING_THEME_3 -> {
                val bind = DataBindingUtil.inflate<HomeHeroNowPlaying3Binding>(inflater, LayoutIds.HOME_HERO_NOW_PLAYING3, parent, false) as HomeHeroNowPlaying3Binding
                bind.setLifecycleOwner(lifecycleOwner)

                NowPlaying3ViewHolder(bind, callback)
            }

            SCHEDULE_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroSchedule1Binding>(inflater, LayoutIds.HOME_HERO_SCHEDULE1, parent, false) as HomeHeroSchedule1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Schedule1ViewHolder(bind, callback)
            }

            IMAGE_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroImage1Binding>(inflater, LayoutIds.HOME_HERO_IMAGE1, parent, false) as HomeHeroImage1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Image1ViewHolder(bind, callback)
            }

            LATEST_PODCAST_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroLatestPodcast1Binding>(inflater, LayoutIds.HOME_HERO_LATEST_PODCAST1, parent, false) as HomeHeroLatestPodcast1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                LatestPodcast1ViewHolder(bind, callback)
            }

            PODCASTS_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroPodcasts1Binding>(inflater, LayoutIds.HOME_HERO_PODCASTS1, parent, false) as HomeHeroPodcasts1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Podcasts1ViewHolder(bind, callback)
            }

            TRACKS_THEME_1 -> {
                val bind = DataBindingUtil.inflate<HomeHeroTracks1Binding>(inflater, LayoutIds.HOME_HERO_TRACKS1, parent, false) as HomeHeroTracks1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Tracks1ViewHolder(bind, callback)
            }

            VIDEO -> {
                val bind = DataBindingUtil.inflate<HomeHeroVideo1Binding>(inflater, LayoutIds.HOME_HERO_VIDEO1, parent, false) as HomeHeroVideo1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Video1ViewHolder(bind, callback)
            }

            HOME_TWO_NOW_PLAYING -> {
                val bind = DataBindingUtil.inflate<HomeTwoHeroNowPlayingBinding>(inflater, LayoutIds.HOME_TWO_HERO_NOW_PLAYING, parent, false) as HomeTwoHeroNowPlayingBinding
                bind.setLifecycleOwner(lifecycleOwner)

                HomeTwoNowPlayingViewHolder(bind, callback)
            }

            HOME_TWO_VIDEO -> {
                val bind = DataBindingUtil.inflate<HomeTwoHeroVideoBinding>(inflater, LayoutIds.HOME_TWO_HERO_VIDEO, parent, false) as HomeTwoHeroVideoBinding
                bind.setLifecycleOwner(lifecycleOwner)

                HomeTwoVideoViewHolder(bind, callback)
            }

            else -> {
                val bind = DataBindingUtil.inflate<HomeHeroDefault1Binding>(inflater, LayoutIds.HOME_HERO_DEFAULT1, parent, false) as HomeHeroDefault1Binding
                bind.setLifecycleOwner(lifecycleOwner)

                Default1ViewHolder(bind, callback)
            }
        }
    }

    /**
     * The elvis operator applies only to the non-empty branch: a slide whose type is null falls
     * back to the base class's view type. Positions wrap just as in onBindViewHolder, so with 3
     * slides position 7 reads slide 1's type.
     */
    override fun getItemViewType(position: Int) = if (heroSlides.isEmpty()) 0 else heroSlides[position % heroSlides.size].type?.ordinal
            ?: super.getItemViewType(position)

    // Effectively endless carousel: positions wrap around the slide list.
    override fun getItemCount() = Int.MAX_VALUE

    /**
     * Binding reads the slide at the same wrapped index that getItemViewType used, so the holder
     * class always matches the slide's type.
     */
    override fun onBindViewHolder(holder: HeroViewHolder<out ListenerViewModel>, position: Int) {

        // Guards the modulo below, since Int % 0 throws ArithmeticException. An empty list leaves
        // the holder with whatever it showed before.
        if (heroSlides.isEmpty()) return

        // For example, with 3 slides, positions 2, 5 and 8 all map to index 2, which lets the
        // Int.MAX_VALUE item count cycle through the list.
        val currentIndex = position % heroSlides.size
        val slide = heroSlides[currentIndex]

        // Every holder class that onCreateViewHolder can build has a branch here. In each branch,
        // a view model of the matching class comes from ActivityViewModels with this adapter as
        // the first argument. The slide is then passed through that class's own entry method
        // (bind, bindSlide, setSlide or start) before holder.bind makes the model the binding's
        // variable.
        when (holder) {
            is Default1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Default1VM::class)
                vm.bind(slide)
                holder.bind(vm)

            }

            is Default2ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Default2VM::class)
                vm.bind(slide)
                holder.bind(vm)

            }

            is WebLink1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, WebLink1VM::class)
                vm.bindSlide(slide)
                holder.bind(vm)
            }

            is NowPlaying1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, NowPlaying1VM::class)
                vm.bind(slide)
                holder.bind(vm)
            }

            is NowPlaying2ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, NowPlaying2VM::class)
                vm.bindSlide(slide)
                holder.bind(vm)
            }

            is NowPlaying3ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, NowPlaying3VM::class)
                vm.bindSlide(slide)
                holder.bind(vm)
            }

            is Schedule1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Schedule1VM::class)
                vm.bind(slide)
                holder.bind(vm)
            }

            is Image1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Image1VM::class)
                vm.setSlide(slide)
                holder.bind(vm)
            }

            is LatestPodcast1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, LatestPodcast1VM::class)
                // LatestPodcast1VM takes its slide through start rather than a bind method.
                vm.start(slide)
                holder.bind(vm)
            }

            is Podcasts1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Podcasts1VM::class)
                vm.bind(slide)
                holder.bind(vm)
            }

            is Tracks1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Tracks1VM::class)
                vm.bind(slide)
                holder.bind(vm)
            }

            is Video1ViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, Video1VM::class)
                vm.bindSlide(slide)
                holder.bind(vm)
            }

            is HomeTwoNowPlayingViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, HomeTwoNowPlayingVM::class)
                vm.bind(slide)
                holder.bind(vm)
            }

            is HomeTwoVideoViewHolder -> {
                val vm = ActivityViewModels.obtainViewModel(this, HomeTwoVideoVM::class)
                vm.bind(slide)
                holder.bind(vm)
            }
        }
    }

    /**
     * Delegates to the holder, which runs the base recycle logic and then clears its own Glide
     * targets.
     */
    override fun onViewRecycled(holder: HeroViewHolder<out ListenerViewModel>) {
        holder.onRecycled()
    }

    /**
     * The diff is computed against the old list before the field is replaced. heroSlides must hold
     * the new list before dispatchUpdatesTo runs, because the rebinds it triggers read slides
     * through onBindViewHolder.
     */
    fun updateSlides(newList: List<Startup.Station.Feature.HeroSlide>) {
        val res = DiffUtil.calculateDiff(HeroSlideDiffCallback(newList, heroSlides))
        heroSlides = newList
        res.dispatchUpdatesTo(this)
    }

    /**
     * Common base for every hero holder. The holder owns its view model through the
     * SingleListenerViewModel.Owner contract and routes user actions to the shared HomeCallbacks.
     */
    abstract class HeroViewHolder<T : ListenerViewModel>(view: View, val callback: HomeCallbacks?) : BaseRecyclerView.BaseViewHolder<T>(view), SingleListenerViewModel.Owner<T> {

        // The holder is its view model's owner too; both bases bind the view model the same way.
        override fun bindViewModel(vm: T) = super<BaseRecyclerView.BaseViewHolder>.bindViewModel(vm)

        /**
         * Called only from onAction, and only when a callback exists, so implementations may treat
         * the callback as present.
         */
        abstract fun onMoreInfo(callback: HomeCallbacks)

        /**
         * Maps each SocialItemAction to one HomeCallbacks method. MORE builds share data through
         * createShareInfo, so subclasses that override it share their own content. Any action not
         * listed is ignored, as is every action when the callback is null.
         */
        fun onAction(type: SocialItemAction) {
            when (type) {
                SocialItemAction.SHARE -> callback?.onShareCurrentContent()

                SocialItemAction.CALL_US -> callback?.onCallUs()

                SocialItemAction.TEXT_US -> callback?.onTextUs()

                SocialItemAction.EMAIL_US -> callback?.onEmailUs()

                SocialItemAction.RECORD_MESSAGE -> callback?.onRecordMessage()

                SocialItemAction.WHATS_APP -> callback?.onWhatsApp()

                SocialItemAction.MORE -> callback?.onShare(createShareInfo())

                SocialItemAction.MORE_INFO -> callback?.let { onMoreInfo(it) }

                else -> {}
            }
        }

        /**
         * Fallback share data with null first three fields and empty strings. Subclasses return
         * this when their view model is not bound yet.
         */
        protected open fun createShareInfo() = ShareMetadata(null, null, null, "", "")
    }

    /**
     * Base for holders that show what is currently on air. Their more-info action depends on the
     * global hero state, not on the bound slide.
     */
    abstract class ShowHeroViewHolder<T : ListenerViewModel>(view: View, callback: HomeCallbacks?) : HeroViewHolder<T>(view, callback) {
        override fun onMoreInfo(callback: HomeCallbacks) {
            // In now-playing state the current show is opened in schedule detail for its day of
            // the year, at its index among that day's episodes. indexOf gives -1 when the show is
            // missing from that list, and that -1 is passed on unchanged. With no current show,
            // nothing happens.
            if (HomeHeroRepo.isNowPlayingState(HomeHeroRepo.currentHeroState)) {
                ScheduleFeedRepo.getCurrentShow()?.let {
                    val day = it.dayOfTheYear
                    val episodes = ScheduleFeedRepo.getEpisodesForDay(day)
                    callback.onOpenScheduleDetail(day, episodes.indexOf(it))
                }
            } else {
                // Otherwise, the action opens the player's current service only when it is an
                // ODItem, so a live service or null leads to no call.
                val item = Player.getCurrentService()
                if (item is ODItem) callback.onItemClicked(item)
            }
        }
    }

    /**
     * Each holder's bind follows the same order: bindViewModel first, then the model's owner
     * back-reference, then the data-binding variable that renders it.
     */
    class Default1ViewHolder(private val binding: HomeHeroDefault1Binding, callback: HomeCallbacks?) : HeroViewHolder<Default1VM>(binding.root, callback), Default1VM.Default1View {
        fun bind(vm: Default1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.default1Vm = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        /**
         * super.onRecycled runs first so base cleanup happens even when the context is gone. Glide
         * is used only while the context is not destroyed, since Glide.with rejects a destroyed
         * activity.
         */
        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.imageView)
            }
        }
    }

    class Default2ViewHolder(private val binding: HomeHeroDefault2Binding, callback: HomeCallbacks?) : HeroViewHolder<Default2VM>(binding.root, callback), Default2VM.Default2View {
        fun bind(vm: Default2VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.imageView)
            }
        }
    }

    /**
     * Its more-info action opens the bound view model's link through the callback.
     */
    class WebLink1ViewHolder(private val binding: HomeHeroWeblink1Binding, callback: HomeCallbacks?) : HeroViewHolder<WebLink1VM>(binding.root, callback), WebLink1VM.Listener {
        fun bind(vm: WebLink1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.webLink1Vm = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {
            // viewModel is the model attached by bindViewModel, so the call is skipped before the
            // first bind.
            viewModel?.openLink(callback)
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.imageView)
            }
        }
    }

    /**
     * Now-playing holder whose more-info behaviour comes from ShowHeroViewHolder and whose share
     * data comes from its view model.
     */
    class NowPlaying1ViewHolder(private val binding: HomeHeroNowPlaying1Binding, callback: HomeCallbacks?) : ShowHeroViewHolder<NowPlaying1VM>(binding.root, callback), NowPlaying1VM.Listener {
        fun bind(vm: NowPlaying1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                // Both the artwork and background targets are cleared so that a recycled row does
                // not show the previous slide's images.
                Glide.with(ctx).clear(binding.artwork)
                Glide.with(ctx).clear(binding.background)
            }
        }

        /**
         * Uses the view model's share metadata when one is bound and it returns non-null;
         * otherwise it uses the empty default from HeroViewHolder.
         */
        override fun createShareInfo() = binding.viewModel?.getShareMetadata() ?: super.createShareInfo()
    }

    /**
     * Same pattern as NowPlaying1ViewHolder, with a third image target, widescreen, to clear on
     * recycle.
     */
    class NowPlaying2ViewHolder(private val binding: HomeHeroNowPlaying2Binding, callback: HomeCallbacks?) : ShowHeroViewHolder<NowPlaying2VM>(binding.root, callback), NowPlaying2VM.ActionHandler {
        fun bind(vm: NowPlaying2VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.widescreen)
                Glide.with(ctx).clear(binding.artwork)
                Glide.with(ctx).clear(binding.background)
            }
        }

        override fun createShareInfo() = binding.viewModel?.getShareMetadata() ?: super.createShareInfo()
    }

    /**
     * Same pattern again; here badge, background and artwork are the image targets.
     */
    class NowPlaying3ViewHolder(private val binding: HomeHeroNowPlaying3Binding, callback: HomeCallbacks?) : ShowHeroViewHolder<NowPlaying3VM>(binding.root, callback), NowPlaying3VM.NowPlayingHost {
        fun bind(vm: NowPlaying3VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.badge)
                Glide.with(ctx).clear(binding.background)
                Glide.with(ctx).clear(binding.artwork)
            }
        }

        override fun createShareInfo() = binding.viewModel?.getShareMetadata() ?: super.createShareInfo()
    }

    /**
     * Opens the current show's schedule detail whatever the hero state is, unlike
     * ShowHeroViewHolder, which checks the state first.
     */
    class Schedule1ViewHolder(private val binding: HomeHeroSchedule1Binding, callback: HomeCallbacks?) : HeroViewHolder<Schedule1VM>(binding.root, callback), Schedule1VM.Navigator {
        fun bind(vm: Schedule1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {
            ScheduleFeedRepo.getCurrentShow()?.let {
                val day = it.dayOfTheYear
                val episodes = ScheduleFeedRepo.getEpisodesForDay(day)
                // The index can be -1 when the current show is not among that day's episodes.
                callback.onOpenScheduleDetail(day, episodes.indexOf(it))
            }
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.background)
            }
        }

        /**
         * This view model exposes shareMetadata as a property rather than the getShareMetadata
         * call used by the now-playing holders.
         */
        override fun createShareInfo() = binding.viewModel?.shareMetadata ?: super.createShareInfo()
    }

    /**
     * The base class already implements SingleListenerViewModel.Owner, so this holder adds no
     * contract of its own.
     */
    class Image1ViewHolder(private val binding: HomeHeroImage1Binding, callback: HomeCallbacks?) : HeroViewHolder<Image1VM>(binding.root, callback), SingleListenerViewModel.Owner<Image1VM> {
        fun bind(vm: Image1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.image)
            }
        }
    }

    /**
     * Podcast holder that forwards download requests from its view model to the callback.
     */
    class LatestPodcast1ViewHolder(private val binding: HomeHeroLatestPodcast1Binding, callback: HomeCallbacks?) : HeroViewHolder<LatestPodcast1VM>(binding.root, callback), LatestPodcast1VM.Listener {
        fun bind(vm: LatestPodcast1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {
            // Opens the episode held by the nested item view model. It does nothing when the
            // holder is unbound or either level is null.
            viewModel?.odItemVm?.odItem?.let {
                callback.onItemClicked(it)
            }
        }

        override fun onDownloadRequest(downloadRequest: DownloadRequest) {
            // Unlike onAction, this path reads the callback field directly, so it is a no-op when
            // the adapter was built without one.
            callback?.onDownload(downloadRequest)
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.image)
                Glide.with(ctx).clear(binding.backgroundImage)
            }
        }
    }

    class Podcasts1ViewHolder(private val binding: HomeHeroPodcasts1Binding, callback: HomeCallbacks?) : HeroViewHolder<Podcasts1VM>(binding.root, callback), Podcasts1VM.Navigator {
        fun bind(vm: Podcasts1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.podcasts1Vm = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {
            // Like the non-now-playing branch of ShowHeroViewHolder: only an ODItem playing in the
            // player is opened.
            val item = Player.getCurrentService()
            if (item is ODItem) callback.onItemClicked(item)
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.artwork)
                Glide.with(ctx).clear(binding.background)
            }
        }
    }

    /**
     * Its more-info action is empty, but MORE still shares the view model's shareMetadata when a
     * model is bound.
     */
    class Tracks1ViewHolder(private val binding: HomeHeroTracks1Binding, callback: HomeCallbacks?) : HeroViewHolder<Tracks1VM>(binding.root, callback), Tracks1VM.Navigator {
        fun bind(vm: Tracks1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.artwork)
                Glide.with(ctx).clear(binding.background)
            }
        }

        override fun createShareInfo() = binding.viewModel?.shareMetadata ?: super.createShareInfo()
    }

    /**
     * Selecting a slide starts video playback of that slide's videoUrl, passing title, url and
     * true through the callback.
     */
    class Video1ViewHolder(private val binding: HomeHeroVideo1Binding, callback: HomeCallbacks?) : HeroViewHolder<Video1VM>(binding.root, callback), Video1VM.Listener {
        fun bind(vm: Video1VM) {
            bindViewModel(vm)
            vm.owner = this
            binding.video1Vm = vm
        }

        override fun onSlideSelected(slide: Startup.Station.Feature.HeroSlide) {
            callback?.onPlayVideo(slide.videoUrl, slide.title, slide.url, true)
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        /**
         * Only the base cleanup runs here; this holder clears no Glide targets.
         */
        override fun onRecycled() {
            super.onRecycled()
        }
    }

    /**
     * Now-playing holder for the second home layout, with a single artwork target to clear.
     */
    class HomeTwoNowPlayingViewHolder(private val binding: HomeTwoHeroNowPlayingBinding, callback: HomeCallbacks?) : ShowHeroViewHolder<HomeTwoNowPlayingVM>(binding.root, callback), HomeTwoNowPlayingVM.HomeTwoNowPlayingVMListener {
        fun bind(vm: HomeTwoNowPlayingVM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.artwork)
            }
        }

        override fun createShareInfo() = binding.viewModel?.getShareMetadata() ?: super.createShareInfo()
    }

    /**
     * Clicking the hero plays the slide's video through the same callback call as
     * Video1ViewHolder.
     */
    class HomeTwoVideoViewHolder(private val binding: HomeTwoHeroVideoBinding, callback: HomeCallbacks?) : HeroViewHolder<HomeTwoVideoVM>(binding.root, callback), HomeTwoVideoVM.HomeTwoVideoView {
        fun bind(vm: HomeTwoVideoVM) {
            bindViewModel(vm)
            vm.owner = this
            binding.viewModel = vm
        }

        override fun onHeroClicked(slide: Startup.Station.Feature.HeroSlide) {
            callback?.onPlayVideo(slide.videoUrl, slide.title, slide.url, true)
        }

        override fun onMoreInfo(callback: HomeCallbacks) {}

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.imageView)
            }
        }

        /**
         * The share data comes from the view model's createState, with the empty default when no
         * model is bound or it returns null.
         */
        override fun createShareInfo() = binding.viewModel?.createState() ?: super.createShareInfo()
    }
}
