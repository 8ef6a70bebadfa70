package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.downloadui.PlaybackProgressModel
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.hero.HomeHeroRepo
import player.MediaService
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
import viewmodel.BaseViewModel
import app.model.player.NotificationData
import share.ShareMetadata
import station.artwork.StationDefaultHeroImage
import station.artwork.StationDefaultImage
import station.artwork.StationFeedDefaultImage

class NowPlaying3VM : BaseViewModel<NowPlaying3VM.NowPlayingHost>() {

    interface NowPlayingHost : SingleListenerViewModel.Owner<NowPlaying3VM> {
        fun onAction(action: SocialItemAction)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName
    lateinit var heroIconColor: ColorValue
    lateinit var player: PlaybackController
    var currentTrackType: TrackType? = null
        private set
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
    val heroProgress = MutableLiveData<Int?>()

    /**
     * Cached so nowPlayingListener can re-apply the latest state. While it is still STATE_UNKNOWN,
     * that re-apply changes nothing.
     */
    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN
    private var heroCardData: ShareMetadata? = null
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    /**
     * Until a known state has been applied, the base class metadata is used.
     */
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

    private fun applyHeroState(a_: HomeHeroRepo.HeroState) {
        // An unknown state leaves every LiveData with its previous value.
        if (a_ == HomeHeroRepo.HeroState.STATE_UNKNOWN) return

        val isNowPlaying = HomeHeroRepo.isNowPlayingState(a_)
        val isStateOneOrTwo = HomeHeroRepo.isStateOneOrTwo(a_)
        val stateOneThreeOrFour = HomeHeroRepo.isStateOneThreeOrFive(a_)

        val csh = ScheduleFeedRepo.getCurrentShow()
        val np = TracksFeedRepo.getCurrentNowPlaying()

        isTrackState.l(isNowPlaying)
        // The episode title is cleared unless the state passes this check and a current show
        // exists.
        episodeTitle.l(if (stateOneThreeOrFour && csh != null) csh.episodeTitle else null)
        showTime.l(csh?.getTime())
        areaName.l(AppCore.getCurrentArea()?.name)
        val currentNowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        // With no current track, isFavourite keeps its previous value.
        currentNowPlaying?.let { isFavourite.l(FavouritesManager.isFavourite(it)) }
        // This is assigned even when null, which makes onFavouriteClicked and pushTrackType do
        // nothing.
        currentTrackType = currentNowPlaying

        val stationId = AppCore.getCurrentStation()?.stationId

        when (a_) {
            HomeHeroRepo.HeroState.STATE_FOUR -> {
                val defaultHeroImageUrl: String? = heroSlide?.url
                isBusy.l(false)
                isCardVisible.l(false)
                isNowPlayingVisible.l(false)
                isSubtitleVisible.l(false)
                isHeroVisible.l(true)
                thumbnail.l(defaultHeroImageUrl)
                heroColor.l(stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_3).resolve() })
                heroImage.l(heroSlide?.url)
                isLiveLabelVisible.l(false)
                titleText.l("")
                artistText.l("")
                heroCardData = ShareMetadata(null, null, null, "", "")
            }

            HomeHeroRepo.HeroState.STATE_THREE -> {
                val defaultHeroImageUrl: String? = heroSlide?.url
                isBusy.l(false)
                isCardVisible.l(false)
                isNowPlayingVisible.l(true)
                isSubtitleVisible.l(true)
                isHeroVisible.l(false)
                widescreenImage.l(csh?.widescreenImage)
                posterImage.l(defaultHeroImageUrl)
                heroImage.l(csh?.widescreenImage)
                thumbnail.l(defaultHeroImageUrl)
                heroColor.l(stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_2).resolve() })
                isLiveLabelVisible.l(true)
                titleText.l("")
                artistText.l("")
                // Built from the LiveData values, so it must stay after the calls that set them.
                // Null title or time becomes "".
                heroCardData = ShareMetadata(
                    widescreenImage.value,
                    posterImage.value,
                    null,
                    episodeTitle.value ?: "",
                    showTime.value ?: ""
                )
            }

            else -> {
                isCardVisible.l(true)
                isNowPlayingVisible.l(false)
                isHeroVisible.l(false)

                if (isNowPlaying) {
                    val defaultHeroImageUrl: String? =
                        AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK)
                    val trackFeatureId =
                        AppCore.getCurrentFeaturesByType(Startup.FeatureType.TRACK)
                            .firstOrNull()?.id

                    isBusy.l(hasFavourites)
                    trackImageUrl.l(np?.trackImageUrl)
                    trackThumbnail.l(defaultHeroImageUrl)
                    heroImage.l(np?.trackImageUrl)
                    heroColor.l(
                        if (stationId != null && trackFeatureId != null)
                            StationDefaultImage(stationId, trackFeatureId).resolve()
                        else
                            null
                    )
                    thumbnail.l(defaultHeroImageUrl)
                    isLiveLabelVisible.l(true)
                    titleText.l(np?.trackTitle)
                    artistText.l(np?.trackArtist)
                    isSubtitleVisible.l(false)
                } else {
                    isBusy.l(false)
                    val cs = player.currentService
                    // For any other service, the track fields keep their earlier values, and
                    // heroCardData below is built from those.
                    if (cs is ODItem) {
                        trackImageUrl.l(cs.getImageUrl())
                        trackThumbnail.l(cs.feed.thumbnailImageUrl)
                        heroImage.l(cs.getImageUrl())
                        thumbnail.l(cs.feed.thumbnailImageUrl)
                        // Both ids are null-checked here; the `!!` below depends on this check.
                        heroColor.l(
                            if (stationId != null && cs.feature.id != null && cs.feed.id != null)
                                StationFeedDefaultImage(
                                    stationId,
                                    cs.feature.id!!,
                                    cs.feed.id!!
                                ).resolve()
                            else
                                null
                        )
                        isLiveLabelVisible.l(true)
                        titleText.l(cs.title)
                        artistText.l(cs.description)
                        isSubtitleVisible.l(true)
                    }
                }

                // Built from the values set in either branch above, so it must come after them. A
                // null title or artist is shared as "".
                heroCardData = ShareMetadata(
                    trackImageUrl.value,
                    trackThumbnail.value,
                    null,
                    titleText.value ?: "",
                    artistText.value ?: ""
                )
            }
        }

        isStateOne.l(a_ == HomeHeroRepo.HeroState.STATE_ONE)
        // The on-air label is used only when now playing outside states one and two; every other
        // case gets the now-playing label.
        programmeLabel.l(
            if (isNowPlaying && !isStateOneOrTwo)
                strings.schedule_programme_onair
            else
                strings.schedule_programme_nowplaying
        )
    }

    private val nowPlayingListener = Observer<NotificationData> {
        applyHeroState(heroState)
    }

    private val progressListener = Observer<Int?> {
        pushProgress(it)
    }

    private fun pushProgress(integer: Int?) {
        heroProgress.l(integer)
    }

    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlaybackEvent) {
            // Only on-demand progress events are forwarded. A missing bundle or key gives 0.
            if (evt.currentSourceType == SourceType.IP_OD && evt.event == PlaybackEvent.PlaybackEventType.PROGRESS) {
                progressValue.l(evt.data?.getInt("progress", 0) ?: 0)
            }
        }
    }

    private val serviceListener = object : PlaybackListener {
        override fun onServiceChanged(service: MediaService?) {
            // A null service is ignored, so the current playback session stays as it is.
            service?.let { handleServiceChange(it) }
        }

        override fun onSourceChanged(source: Source?) {}
    }

    val progressValue = MutableLiveData<Int?>()

    private fun handleServiceChange(service: MediaService) {
        rebuildPlayerView(service)
    }

    private fun rebuildPlayerView(service: MediaService) {
        // The previous model is stopped before a new one replaces it, so only one session is
        // attached to the player at a time.
        playbackSession.value?.stop()
        playbackSession.l(PlaybackProgressModel().apply {
            attach(service, listOf(service), player)
        })
    }

    val isBusy = MutableLiveData<Boolean>()
    val isFavourite = MutableLiveData<Boolean>()

    private val favouritesListener = Observer<List<FavouriteTrack>?> {
        pushTrackType(it)
    }

    /**
     * The list itself is not read; the status is looked up again for the current track.
     */
    private fun pushTrackType(list: List<FavouriteTrack>?) {
        currentTrackType?.let {
            isFavourite.l(FavouritesManager.isFavourite(it))
        }
    }

    /**
     * This undoes each registration made in bindSlide; a listener added there must be removed here
     * too.
     */
    override fun onStop() {
        super.onStop()
        playbackSession.value?.stop()
        HomeHeroRepo.removeHeroStateObserver(heroStateListener)
        AppCore.removeObserver(nowPlayingListener)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressListener)
        player.removeCallback(playerListener)
        player.removePlaybackListener(serviceListener)
        FavouritesManager.removeObserver(favouritesListener)
    }

    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        player.currentService?.let { rebuildPlayerView(it) }
        // This has to be set before applyHeroState below, because the track branch uses it for
        // isBusy.
        hasFavourites =
            AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        // The current state is applied once before the observers are added, so the view is filled
        // even if no change arrives.
        applyHeroState(HomeHeroRepo.getCurrentHeroState())

        HomeHeroRepo.addHeroStateObserver(heroStateListener)
        AppCore.observePlayerState(nowPlayingListener)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressListener)
        player.addCallback(playerListener)
        player.addPlaybackListener(serviceListener)
        // Favourites are observed only when the station has that feature, but onStop removes the
        // observer either way.
        if (hasFavourites) FavouritesManager.observe(favouritesListener)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    fun onFavouriteClicked() {
        (AppLifecycleManager.currentActivity)?.let { currentActivity ->
            currentTrackType?.let {
                FavouritesManager.toggleFavourite(currentActivity, it) { success ->
                    // Flip the favourite flag back if the toggle failed
                    if (!success) {
                        // If the flag was never set, it stays null.
                        isFavourite.l(isFavourite.value?.not())
                    }
                }
            }
        }
    }
}
