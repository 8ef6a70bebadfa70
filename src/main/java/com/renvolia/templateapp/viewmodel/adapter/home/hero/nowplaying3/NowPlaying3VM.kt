/*
 * A view model for a home-screen hero card that switches between a station hero image, a
 * scheduled-show view and a track or on-demand item view. bindSlide stores the slide, builds a
 * progress model for the current service and applies the current hero state once. It then
 * registers observers on hero state, player state, episode progress, player events, service
 * changes and, when a favourites feature exists, favourites; onStop removes them again. Each
 * hero-state change or player notification re-runs applyHeroState, which reads the current show
 * and now-playing track and posts flags, texts, images and the share metadata that
 * getShareMetadata returns.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.downloadui.PlaybackProgressModel
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.hero.HomeHeroRepo
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlaybackListener
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import app.model.text.ColorName
import app.model.text.ColorValue
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction
import shareable.OwnerBaseVM as BaseViewModel
import app.model.player.NotificationData
import metadata.ShareMetadata
import station.artwork.StationDefaultHeroImage
import station.artwork.StationDefaultImage
import station.artwork.StationFeedDefaultImage

class NowPlaying3VM : BaseViewModel<NowPlaying3VM.NowPlayingHost>() {

    /**
     * Host owner of this view model; onMoreClicked forwards SocialItemAction.MORE to it when an
     * owner is attached.
     */
    interface NowPlayingHost : SingleListenerViewModel.Owner<NowPlaying3VM> {
        fun onAction(action: SocialItemAction)
    }

    /**
     * These lateinit fields must be assigned before bindSlide, because bindSlide reads player and
     * applyHeroState reads strings; reading one unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName
    lateinit var heroIconColor: ColorValue
    lateinit var player: PlaybackController
    /**
     * Reassigned from TracksFeedRepo.currentNowPlaying on every applied state, even to null; while
     * null, favourite toggling and favourites-list updates do nothing.
     */
    var currentTrackType: TrackType? = null
        private set
    /**
     * Set in bindSlide from whether any FAVOURITES feature exists; it gates the favourites
     * observer and is posted as isBusy in the now-playing branch.
     */
    private var hasFavourites = false

    val isCardVisible = MutableLiveData<Boolean>()
    val isNowPlayingVisible = MutableLiveData<Boolean>()
    val isSubtitleVisible = MutableLiveData<Boolean>()
    val isStateOne = MutableLiveData<Boolean>()
    val isHeroVisible = MutableLiveData<Boolean>()
    private val programmeLabel = MutableLiveData<String>()
    val titleText = MutableLiveData<String>()
    val artistText = MutableLiveData<String>()
    val episodeTitle = MutableLiveData<String>()
    val showTime = MutableLiveData<String>()
    val trackImageUrl = MutableLiveData<String>()
    val trackThumbnail = MutableLiveData<String>()
    val widescreenImage = MutableLiveData<String>()
    val posterImage = MutableLiveData<String>()
    val heroImage = MutableLiveData<String>()
    val thumbnail = MutableLiveData<String>()
    val heroColor = MutableLiveData<Int>()
    val isLiveLabelVisible = MutableLiveData<Boolean>()
    val areaName = MutableLiveData<String>()
    val playbackSession = MutableLiveData<PlaybackProgressModel>()
    val isTrackState = MutableLiveData<Boolean>()
    /**
     * Fed by the schedule's episode-progress observer, separately from progressValue, which comes
     * from player progress events.
     */
    val heroProgress = MutableLiveData<Int?>()

    /**
     * Only the hero-state observer updates this, not bindSlide, so until that observer delivers a
     * value, player notifications re-apply STATE_UNKNOWN and change nothing.
     */
    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN
    /**
     * Stays null until a known state is applied, so sharing falls back to the base metadata before
     * then.
     */
    private var heroCardData: ShareMetadata? = null
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    override fun getShareMetadata(): ShareMetadata {
        return heroCardData ?: super.getShareMetadata()
    }

    private val heroStateListener = Observer<HomeHeroRepo.HeroState> {
        onHeroStateChanged(it)
    }

    private fun onHeroStateChanged(state: HomeHeroRepo.HeroState) {
        heroState = state
        applyHeroState(state)
    }

    /**
     * Returns early for STATE_UNKNOWN; otherwise rebuilds every hero output from the repositories'
     * current values rather than from the arguments of any event.
     */
    private fun applyHeroState(a_: HomeHeroRepo.HeroState) {
        if (a_ == HomeHeroRepo.HeroState.STATE_UNKNOWN) return

        val isNowPlaying = HomeHeroRepo.isNowPlayingState(a_)
        val isStateOneOrTwo = HomeHeroRepo.isStateOneOrTwo(a_)
        val stateOneThreeOrFour = HomeHeroRepo.isStateOneThreeOrFive(a_)

        // The show and track are read once here so that all posts in one pass agree;
        // currentNowPlaying below reads the same repository property again.
        val csh = ScheduleFeedRepo.getCurrentShow()
        val np = TracksFeedRepo.currentNowPlaying

        isTrackState.postValue(isNowPlaying)
        // The episode title is posted only when HomeHeroRepo.isStateOneThreeOrFive holds and a
        // current show exists; otherwise null.
        episodeTitle.postValue(if (stateOneThreeOrFour && csh != null) csh.episodeTitle else null)
        showTime.postValue(csh?.getTime())
        areaName.postValue(AppCore.currentArea?.name)
        val currentNowPlaying = TracksFeedRepo.currentNowPlaying
        // Without a now-playing track, isFavourite keeps whatever value it had before.
        currentNowPlaying?.let { isFavourite.postValue(FavouritesManager.isFavourite(it)) }
        currentTrackType = currentNowPlaying

        val stationId = AppCore.currentStation?.stationId

        // STATE_FOUR shows only the hero slide image, STATE_THREE shows the scheduled show, and
        // every other known state shows the card.
        when (a_) {
            HomeHeroRepo.HeroState.STATE_FOUR -> {
                val defaultHeroImageUrl: String? = heroSlide?.url
                isBusy.postValue(false)
                isCardVisible.postValue(false)
                isNowPlayingVisible.postValue(false)
                isSubtitleVisible.postValue(false)
                isHeroVisible.postValue(true)
                thumbnail.postValue(defaultHeroImageUrl)
                heroColor.postValue(stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_3).getResourceId() })
                heroImage.postValue(heroSlide?.url)
                isLiveLabelVisible.postValue(false)
                titleText.postValue("")
                artistText.postValue("")
                // Sharing in this state gets no images and empty title and subtitle.
                heroCardData = ShareMetadata(null, null, null, "", "")
            }

            HomeHeroRepo.HeroState.STATE_THREE -> {
                val defaultHeroImageUrl: String? = heroSlide?.url
                isBusy.postValue(false)
                isCardVisible.postValue(false)
                isNowPlayingVisible.postValue(true)
                isSubtitleVisible.postValue(true)
                isHeroVisible.postValue(false)
                widescreenImage.postValue(csh?.widescreenImage)
                posterImage.postValue(defaultHeroImageUrl)
                heroImage.postValue(csh?.widescreenImage)
                thumbnail.postValue(defaultHeroImageUrl)
                heroColor.postValue(stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_2).getResourceId() })
                isLiveLabelVisible.postValue(true)
                titleText.postValue("")
                artistText.postValue("")
                // Built from the same values passed to the calls above.
                // Null title or time becomes "".
                heroCardData = ShareMetadata(
                    csh?.widescreenImage,
                    defaultHeroImageUrl,
                    null,
                    (if (stateOneThreeOrFour && csh != null) csh.episodeTitle else null) ?: "",
                    csh?.getTime() ?: ""
                )
            }

            else -> {
                isCardVisible.postValue(true)
                isNowPlayingVisible.postValue(false)
                isHeroVisible.postValue(false)

                // postValue only applies on the main thread later, so .value still holds what was
                // shown before this pass; these locals start there and are overwritten with the
                // values posted below, keeping the share data in step with the screen.
                var shareImage: String? = trackImageUrl.value
                var shareThumbnail: String? = trackThumbnail.value
                var shareTitle: String? = titleText.value
                var shareArtist: String? = artistText.value

                // Track mode: the hero color falls back to null unless both a station and a TRACK
                // feature exist, e.g. with no TRACK feature firstOrNull yields null and heroColor
                // posts null.
                if (isNowPlaying) {
                    val defaultHeroImageUrl: String? =
                        AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK)
                    val trackFeatureId =
                        AppCore.getCurrentFeaturesByType(Startup.FeatureType.TRACK)
                            .firstOrNull()?.id

                    // Track mode posts hasFavourites as isBusy; every other branch sets it false.
                    isBusy.postValue(hasFavourites)
                    trackImageUrl.postValue(np?.trackImageUrl)
                    trackThumbnail.postValue(defaultHeroImageUrl)
                    heroImage.postValue(np?.trackImageUrl)
                    heroColor.postValue(
                        if (stationId != null && trackFeatureId != null)
                            StationDefaultImage(stationId, trackFeatureId).getResourceId()
                        else
                            null
                    )
                    thumbnail.postValue(defaultHeroImageUrl)
                    isLiveLabelVisible.postValue(true)
                    titleText.postValue(np?.trackTitle)
                    artistText.postValue(np?.trackArtist)
                    isSubtitleVisible.postValue(false)
                    shareImage = np?.trackImageUrl
                    shareThumbnail = defaultHeroImageUrl
                    shareTitle = np?.trackTitle
                    shareArtist = np?.trackArtist
                } else {
                    isBusy.postValue(false)
                    val cs = player.getCurrentService()
                    // Only an ODItem service fills the card; for any other service, images and
                    // texts keep their previous values, and so does the share data built from
                    // them.
                    if (cs is ODItem) {
                        trackImageUrl.postValue(cs.imageUrl)
                        trackThumbnail.postValue(cs.feed.thumbnailImageUrl)
                        heroImage.postValue(cs.imageUrl)
                        thumbnail.postValue(cs.feed.thumbnailImageUrl)
                        heroColor.postValue(
                            if (stationId != null && cs.feature.id != null && cs.feed.id != null)
                                StationFeedDefaultImage(
                                    stationId,
                                    cs.feature.id!!,
                                    cs.feed.id!!
                                ).getResourceId()
                            else
                                null
                        )
                        isLiveLabelVisible.postValue(true)
                        titleText.postValue(cs.title)
                        artistText.postValue(cs.description)
                        isSubtitleVisible.postValue(true)
                        shareImage = cs.imageUrl
                        shareThumbnail = cs.feed.thumbnailImageUrl
                        shareTitle = cs.title
                        shareArtist = cs.description
                    }
                }

                heroCardData = ShareMetadata(
                    shareImage,
                    shareThumbnail,
                    null,
                    shareTitle ?: "",
                    shareArtist ?: ""
                )
            }
        }

        // Posted after the branch for every known state; the on-air label is used only when the
        // state counts as now playing and is neither state one nor two.
        isStateOne.postValue(a_ == HomeHeroRepo.HeroState.STATE_ONE)
        programmeLabel.postValue(
            if (isNowPlaying && !isStateOneOrTwo)
                strings.schedule_programme_onair
            else
                strings.schedule_programme_nowplaying
        )
    }

    /**
     * The notification payload is ignored; the stored hero state is re-applied so the card picks
     * up the new track or service.
     */
    private val nowPlayingListener = Observer<NotificationData?> {
        applyHeroState(heroState)
    }

    private val progressListener = Observer<Int?> {
        pushProgress(it)
    }

    private fun pushProgress(integer: Int?) {
        heroProgress.postValue(integer)
    }

    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlaybackEvent) {
            // Only progress events from IP_OD sources pass; a missing data bundle or progress key
            // posts 0.
            if (evt.currentSourceType == SourceType.IP_OD && evt.event == PlaybackEvent.PlaybackEventType.PROGRESS) {
                progressValue.postValue(evt.data?.getInt("progress", 0) ?: 0)
            }
        }
    }

    private val serviceListener = object : PlaybackListener {
        override fun onServiceChanged(service: MediaService?) {
            service?.let { handleServiceChange(it) }
        }

        override fun onSourceChanged(source: Source?) {}
    }

    /**
     * Declared after playerListener; that listener reads it only when an event arrives, after
     * construction has finished.
     */
    val progressValue = MutableLiveData<Int?>()

    private fun handleServiceChange(service: MediaService) {
        rebuildPlayerView(service)
    }

    /**
     * Calls onStart on the model currently held, if any, then posts a fresh model initialised with
     * the service as both the current item and a one-item list.
     */
    private fun rebuildPlayerView(service: MediaService) {
        playbackSession.value?.onStart()
        playbackSession.postValue(PlaybackProgressModel().apply {
            init(service, listOf(service), player)
        })
    }

    val isBusy = MutableLiveData<Boolean>()
    val isFavourite = MutableLiveData<Boolean>()

    private val favouritesListener = Observer<List<FavouriteTrack>> {
        pushTrackType(it)
    }

    /**
     * The delivered list is not read; the favourite flag is recomputed for the current track from
     * FavouritesManager.
     */
    private fun pushTrackType(list: List<FavouriteTrack>?) {
        currentTrackType?.let {
            isFavourite.postValue(FavouritesManager.isFavourite(it))
        }
    }

    /**
     * Calls onStart on the held progress model and removes each registration made in bindSlide;
     * the favourites observer is removed even when hasFavourites was false and it was never added.
     */
    override fun onStop() {
        super.onStop()
        playbackSession.value?.onStart()
        HomeHeroRepo.removeHeroStateObserver(heroStateListener)
        AppCore.removeObserver(nowPlayingListener)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressListener)
        player.removeCallback(playerListener)
        player.removePlaybackListener(serviceListener)
        FavouritesManager.removeObserver(favouritesListener)
    }

    /**
     * The slide is stored and hasFavourites computed before applyHeroState, because states three
     * and four read heroSlide and the track branch posts hasFavourites; observers are added only
     * after this first application, and each call adds them again.
     */
    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        player.getCurrentService()?.let { rebuildPlayerView(it) }
        hasFavourites =
            AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        applyHeroState(HomeHeroRepo.currentHeroState)

        HomeHeroRepo.addHeroStateObserver(heroStateListener)
        AppCore.observePlayerState(nowPlayingListener)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressListener)
        player.addCallback(playerListener)
        player.addPlaybackListener(serviceListener)
        if (hasFavourites) FavouritesManager.observe(favouritesListener)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    /**
     * Does nothing unless there is a current activity and a current track.
     */
    fun onFavouriteClicked() {
        AppLifecycleManager.activity?.let { currentActivity ->
            currentTrackType?.let {
                FavouritesManager.toggleFavourite(currentActivity, it) { success ->
                    // Flip the favourite flag back if the toggle failed
                    if (!success) {
                        // A null flag stays null, because not() runs through a safe call.
                        isFavourite.postValue(isFavourite.value?.not())
                    }
                }
            }
        }
    }
}
