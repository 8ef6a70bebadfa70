/*
 * Drives the now-playing hero slide from a hero state and the player's current source. bind stores
 * the slide, notes whether a favourites feature exists and renders the current state once. It then
 * registers observers for hero state, player state, episode progress, player events and
 * favourites. Each hero-state or player-state change reruns updateState, which reads the current
 * show, the current track and the player's service, and derives every text, image and visibility
 * value from them. onCleared removes all of these registrations, and player and strings must be
 * set before bind because updateState reads them.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.hero.HomeHeroRepo
import app.hero.HomeHeroRepo.HeroState
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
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
import metadata.ShareMetadata
import station.artwork.StationDefaultHeroImage
import station.artwork.StationFeedDefaultImage

class NowPlaying1VM : BaseViewModel<NowPlaying1VM.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<NowPlaying1VM> {
        fun onAction(action: SocialItemAction)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName
    lateinit var heroIconColor: ColorValue

    lateinit var player: PlaybackController

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    val playing = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    val hasSecondaryText = MutableLiveData<Boolean>()

    val iconType = MutableLiveData<Int>()

    val hasPrimaryText = MutableLiveData<Boolean>()

    val showPlayButton = MutableLiveData<Boolean>()

    val showIndicator = MutableLiveData<Boolean>()

    val primaryLabel = MutableLiveData<String>()
    val primaryText = MutableLiveData<String?>()

    val secondaryText = MutableLiveData<String?>()

    val imageUrl = MutableLiveData<String?>()

    val thumbnailUrl = MutableLiveData<String?>()

    val heroIconResId = MutableLiveData<Int?>()

    val showPlaybackControls = MutableLiveData<Boolean>()

    private var hasFavourites = false

    val playingNow = MutableLiveData<Boolean>()
    val episodeProgress = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>()

    val favouriteEnabled = MutableLiveData<Boolean>()
    val favouriteState = MutableLiveData<Boolean>()

    var trackType: TrackType? = null
        private set

    /**
     * Last state seen by heroStateObserver; player-state changes rerender with it, because that
     * observer gets no hero state of its own.
     */
    private var heroState: HeroState = HeroState.STATE_UNKNOWN

    private val heroStateObserver: Observer<HeroState> = Observer {
        heroState = it
        updateState(it)
    }

    private val playerUpdateObserver: Observer<NotificationData?> = Observer {
        // update state if player state changes
        updateState(heroState)
    }

    private val episodeProgressObserver: Observer<Int?> = Observer {
        episodeProgress.value = it
    }

    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlaybackEvent) {
            // Only PROGRESS events from IP_OD sources update progress, and a missing bundle or key
            // yields 0.
            if (evt.currentSourceType == SourceType.IP_OD && evt.event == PlaybackEvent.PlaybackEventType.PROGRESS) {
                progress.value = evt.data?.getInt("progress", 0) ?: 0
            }
        }
    }

    private val favouritesObserver: Observer<List<FavouriteTrack>> = Observer {
        // This reruns whenever the favourites list changes, and does nothing while no track is
        // known.
        trackType?.let { favouriteState.value = FavouritesManager.isFavourite(it) }
    }

    private fun updateState(heroState: HeroState) {
        // An unknown state leaves every value as it was, so the slide is not blanked before a real
        // state arrives.
        if (heroState == HeroState.STATE_UNKNOWN) return

        val isNowPlayingState = HomeHeroRepo.isNowPlayingState(heroState)
        val isStateOneOrTwo = HomeHeroRepo.isStateOneOrTwo(heroState)
        val isStateOneThreeOrFive = HomeHeroRepo.isStateOneThreeOrFive(heroState)
        val isStateFour = HomeHeroRepo.isStateFour(heroState)
        val isStateFiveOrSix = HomeHeroRepo.isStateFiveOrSix(heroState)

        val schedule = ScheduleFeedRepo.getCurrentShow()
        val nowPlaying = TracksFeedRepo.currentNowPlaying
        val service = player.getCurrentService()

        playingNow.value = isNowPlayingState
        // A null current track clears trackType, but favouriteState keeps its previous value in
        // that case.
        trackType = TracksFeedRepo.currentNowPlaying?.apply {
            favouriteState.value = FavouritesManager.isFavourite(this)
        }

        favouriteEnabled.value = (isNowPlayingState && hasFavourites && isStateOneOrTwo)

        playing.value = (isStateOneThreeOrFive || isStateFiveOrSix)
        // Loading is shown only in STATE_TWO, STATE_FIVE and STATE_SIX.
        loading.value = (heroState == HeroState.STATE_TWO || heroState === HeroState.STATE_FIVE || heroState === HeroState.STATE_SIX)
        // Icon type 1 marks now-playing states and type 2 marks all others.
        iconType.value = if (isNowPlayingState) 1 else 2

        showPlayButton.value = !isStateFour

        // The inner !isStateOneThreeOrFive is always true when reached, so the on-air label shows
        // for a now-playing state that is in the one/three/five group or outside the one/two
        // group; every other case gets the now-playing label.
        primaryLabel.value =
            if (isNowPlayingState && (isStateOneThreeOrFive || (!isStateOneThreeOrFive && !isStateOneOrTwo))) strings.schedule_programme_onair
            else strings.schedule_programme_nowplaying

        // In a now-playing state the track title is shown outside the one/three/five group and the
        // episode title inside it. Outside now-playing, the service title is shown only for the
        // five/six group.
        primaryText.value = when {
            isNowPlayingState && !isStateOneThreeOrFive -> nowPlaying?.trackTitle
            isNowPlayingState -> schedule?.episodeTitle
            isStateFiveOrSix -> service?.title
            else -> null
        }
        // An empty string counts as no text, the same as null.
        hasPrimaryText.value = !primaryText.value.isNullOrEmpty()

        secondaryText.value = when {
            isNowPlayingState && isStateOneThreeOrFive -> schedule?.getTime()
            isNowPlayingState -> nowPlaying?.trackArtist
            else -> null
        }
        hasSecondaryText.value = !secondaryText.value.isNullOrEmpty()

        val slideImageUrl = heroSlide?.url
        val stationId = AppCore.currentStation?.stationId
        // This is null when there is no current station, so that source gives no default icon.
        val defaultHeroImageResId = stationId?.let {
            StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_1).getResourceId()
        }

        // State four always uses the slide's own image. Otherwise the source follows the same
        // groups as primaryText: the show's widescreen image, the track image or the service
        // image.
        imageUrl.value =
            if (isStateFour) slideImageUrl
            else {
                if (isNowPlayingState) {
                    if (isStateOneThreeOrFive) schedule?.widescreenImage
                    else nowPlaying?.trackImageUrl
                } else if (isStateFiveOrSix) {
                    service?.imageUrl
                } else null
            }

        // while a programme is on air the thumbnail and icon fall back to the slide's defaults
        thumbnailUrl.value =
            if (isStateFour) slideImageUrl
            else {
                if (isNowPlayingState) {
                    if (isStateOneThreeOrFive) slideImageUrl
                    else AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK)
                } else if (service is ODItem) {
                    service.feed.thumbnailImageUrl
                } else null
            }

        heroIconResId.value =
            if (isStateFour) defaultHeroImageResId
            else {
                if (isNowPlayingState) {
                    if (isStateOneThreeOrFive) defaultHeroImageResId
                    else AppCore.getFeatureResId(Startup.FeatureType.TRACK)
                } else if (service is ODItem) {
                    val featureId = service.feature.id
                    val feedId = service.feed.id
                    // A feed default image needs the station, feature and feed ids all non-null;
                    // if any is missing, the icon is null.
                    if (stationId != null && featureId != null && feedId != null) StationFeedDefaultImage(
                        stationId,
                        featureId,
                        feedId
                    ).getResourceId()
                    else null
                } else null
            }

        // Playback controls are hidden in STATE_ONE, STATE_THREE and STATE_FOUR and shown in every
        // other known state.
        showPlaybackControls.value =
            (heroState != HeroState.STATE_ONE && heroState != HeroState.STATE_THREE && heroState != HeroState.STATE_FOUR)

        showIndicator.value = (isStateOneThreeOrFive || isStateFiveOrSix)
    }

    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        //get favourites
        hasFavourites = AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        // The current state is rendered first, so the slide has values before any observer fires.
        updateState(HomeHeroRepo.currentHeroState)

        HomeHeroRepo.run {
            addHeroStateObserver(heroStateObserver)
        }
        AppCore.run {
            observePlayerState(playerUpdateObserver)
        }
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.addCallback(playerListener)

        // Favourites are observed only when the feature exists; onCleared removes the observer in
        // either case.
        if (hasFavourites) FavouritesManager.observe(favouritesObserver)
    }

    /**
     * Sharing uses the values last posted by updateState, and null texts become empty strings.
     */
    override fun getShareMetadata(): ShareMetadata =
        ShareMetadata(imageUrl.value, thumbnailUrl.value, heroIconResId.value, primaryText.value.orEmpty(), secondaryText.value.orEmpty())

    override fun onCleared() {
        super.onCleared()

        HomeHeroRepo.run {
            removeHeroStateObserver(heroStateObserver)
        }
        AppCore.run {
            removeObserver(playerUpdateObserver)
        }
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(episodeProgressObserver)
        player.removeCallback(playerListener)
        FavouritesManager.removeObserver(favouritesObserver)
    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    fun onFavouriteClicked() {
        // Nothing happens without a current activity or track. If the toggle reports failure, the
        // current favouriteState is inverted, and a null value stays null.
        AppLifecycleManager.activity?.let { activity ->
            trackType?.let { track ->
                FavouritesManager.toggleFavourite(
                    activity,
                    track
                ) { success ->
                    if (!success) favouriteState.value = favouriteState.value?.not()
                }
            }
        }
    }

}
