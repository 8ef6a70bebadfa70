/*
 * Drives a home hero slide that shows what is playing now. bind applies the hero state from
 * HomeHeroRepo, then registers observers for hero state, player notification data, playback
 * service changes and, when the station has a favourites feature, favourites. Each hero state or
 * notification callback feeds applyHeroState. That method reads the current show, the now-playing
 * track and the player service, and writes the LiveData fields the view observes. title and artist
 * are kept privately for share metadata, clicks are forwarded to the owner listener, and onStart
 * unregisters what bind registered.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.downloadui.PlaybackProgressModel
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.hero.HomeHeroRepo
import app.hero.HomeHeroRepo.HeroState
import app.media2.Player
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackListener
import app.model.player.Source
import app.model.text.ColorName
import app.model.text.ColorValue
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction
import shareable.OwnerBaseVM
import metadata.ShareMetadata
import station.artwork.StationDefaultImage

class HomeTwoNowPlayingVM : OwnerBaseVM<HomeTwoNowPlayingVM.HomeTwoNowPlayingVMListener>() {

    /**
     * None of these four are assigned in this class, so they must be set from outside before any
     * read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var heroIconColor: ColorValue
    lateinit var primaryColor: ColorName

    /**
     * Replaced by every applyHeroState call that gets past the STATE_UNKNOWN check, even with
     * null; while it is null, favourite clicks and favourites updates do nothing.
     */
    var currentTrackType: TrackType? = null
        private set
    private var areaName: String? = null
    /**
     * Kept apart from titleText so getShareMetadata can send title and artist separately; artist
     * is null in every state except STATE_ONE and STATE_TWO.
     */
    private var title: String? = null
    private var artist: String? = null

    val titleVisible = MutableLiveData<Boolean>()
    val actionVisible = MutableLiveData<Boolean>()
    val titleText = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val iconUrl = MutableLiveData<String?>()
    val iconResId = MutableLiveData<Int?>()
    val progressModel = MutableLiveData<PlaybackProgressModel?>()
    val favouriteVisible = MutableLiveData<Boolean>()
    val favourited = MutableLiveData<Boolean>()

    /**
     * Set in bind; shows the favourite control in the track states and decides whether the
     * favourites observer is registered.
     */
    private var hasFavourites = false

    private val favouritesObserver = Observer<List<FavouriteTrack>> { onFavouritesChanged(it) }
    /**
     * Ignores the delivered list and asks FavouritesManager again about the current track.
     */
    private fun onFavouritesChanged(favourites: List<FavouriteTrack>?) {
        currentTrackType?.let { favourited.value = FavouritesManager.isFavourite(it) }
    }

    /**
     * Only onHeroStateChanged writes this field, and bind's first apply does not. While it is
     * still STATE_UNKNOWN, notification changes reapply nothing.
     */
    private var heroState: HeroState = HeroState.STATE_UNKNOWN
    private val heroStateObserver = Observer<HeroState> { onHeroStateChanged(it) }
    private fun onHeroStateChanged(heroState: HeroState) {
        this.heroState = heroState
        applyHeroState(heroState)
    }

    private val notificationObserver = Observer<NotificationData?> { onNotificationChanged(it) }
    private fun onNotificationChanged(notificationData: NotificationData?) {
        // Reapply the current hero state so the latest now playing data is shown
        applyHeroState(heroState)
    }

    /**
     * A new non-null service restarts progress tracking; a null service and any source change are
     * ignored.
     */
    private val playbackListener = object : PlaybackListener {
        override fun onServiceChanged(service: MediaService?) {
            service?.let { startProgress(it) }
        }

        override fun onSourceChanged(source: Source?) {}
    }

    /**
     * Returns early on STATE_UNKNOWN and leaves every field as it was; otherwise it reads fresh
     * snapshots of show, track and service on each call.
     */
    private fun applyHeroState(heroState: HeroState) {
        if (heroState == HeroState.STATE_UNKNOWN) return
        val currentShow = ScheduleFeedRepo.getCurrentShow()
        val currentNowPlaying = TracksFeedRepo.currentNowPlaying
        val currentService = Player.getCurrentService()

        // Update favourite status
        when (currentNowPlaying) {
            null -> {
                // Do nothing to favourited, as there is no current track
            }
            else -> favourited.value = FavouritesManager.isFavourite(currentNowPlaying)
        }

        // Stored even when null, so a state change with no track turns off favourite toggling.
        currentTrackType = currentNowPlaying
        when (heroState) {
            // In STATE_ONE and STATE_TWO the string template turns a missing track into the text
            // "null - null", because title and artist are both null.
            HeroState.STATE_ONE -> {
                favouriteVisible.value = hasFavourites
                title = currentNowPlaying?.title
                artist = currentNowPlaying?.artist
                titleText.value = "$title - $artist"
                titleVisible.value = true
                imageUrl.value = currentNowPlaying?.imageUrl ?: null
                iconUrl.value = AppCore.getDefaultImageUrl(FeatureType.TRACK)
                iconResId.value = AppCore.getFeatureResId(FeatureType.TRACK)
                actionVisible.value = false
            }

            HeroState.STATE_TWO -> {
                favouriteVisible.value = hasFavourites
                title = currentNowPlaying?.title
                artist = currentNowPlaying?.artist
                titleText.value = "$title - $artist"
                titleVisible.value = true
                imageUrl.value = currentNowPlaying?.imageUrl ?: null
                iconUrl.value = AppCore.getDefaultImageUrl(FeatureType.TRACK)
                iconResId.value = AppCore.getFeatureResId(FeatureType.TRACK)
                actionVisible.value = false
            }

            // Shows the current show; a missing show or image falls back to the default hero image
            // for this hero type.
            HeroState.STATE_THREE -> {
                favouriteVisible.value = false
                title = currentShow?.title
                artist = null
                titleText.value = title
                titleVisible.value = true
                imageUrl.value = currentShow?.squareImage ?: AppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                iconUrl.value = AppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                iconResId.value = AppCore.getHeroResId(HeroType.HOME_TWO_NOW_PLAYING)
                actionVisible.value = true
            }

            // Shows the player's current service. Only an ODItem gets a feed thumbnail and a
            // resource id, and the id needs both a feature id and a current station id, otherwise
            // null.
            HeroState.STATE_FIVE -> {
                favouriteVisible.value = false
                title = currentService?.title
                artist = null
                titleText.value = title
                titleVisible.value = true
                imageUrl.value = currentService?.imageUrl
                iconUrl.value = if (currentService is ODItem) currentService.feed.thumbnailImageUrl else null
                iconResId.value = if (currentService is ODItem) { // Get the station feature default image or null
                    currentService.feature.id?.let { featureId -> AppCore.currentStation?.stationId?.let { stationId -> StationDefaultImage(stationId, featureId).getResourceId() } }
                } else null as Int?
                actionVisible.value = true
            }

            // Same handling as STATE_FIVE.
            HeroState.STATE_SIX -> {
                favouriteVisible.value = false
                title = currentService?.title
                artist = null
                titleText.value = title
                titleVisible.value = true
                imageUrl.value = currentService?.imageUrl
                iconUrl.value = if (currentService is ODItem) currentService.feed.thumbnailImageUrl else null
                iconResId.value = if (currentService is ODItem) { // Get the station feature default image or null
                    currentService.feature.id?.let { featureId -> AppCore.currentStation?.stationId?.let { stationId -> StationDefaultImage(stationId, featureId).getResourceId() } }
                } else null as Int?
                actionVisible.value = true
            }

            else -> {
                // Covers every other state: the title is hidden and cleared, and default hero
                // imagery is used with no action.
                favouriteVisible.value = false
                title = null
                artist = null
                titleText.value = null
                titleVisible.value = false
                imageUrl.value = AppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                iconUrl.value = AppCore.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                iconResId.value = AppCore.getHeroResId(HeroType.HOME_TWO_NOW_PLAYING)
                actionVisible.value = false
            }
        }
    }

    /**
     * Calls onStart on the previous model, if any, before replacing it with a model that tracks
     * just this one service against Player.
     */
    private fun startProgress(service: MediaService) {
        progressModel.value?.onStart()
        progressModel.value = PlaybackProgressModel().apply {
            init(service = service, services = listOf(service), player = Player)
        }
    }

    /**
     * A null title or artist becomes an empty string; for example, in STATE_THREE the artist is
     * always sent as "".
     */
    override fun getShareMetadata(): ShareMetadata {
        return ShareMetadata(imageUrl.value, iconUrl.value, iconResId.value, title
                ?: "", artist ?: "")
    }

    /**
     * Captured from AppCore in bind, so it stays null before the first bind.
     */
    fun getAreaName(): String? = areaName

    interface HomeTwoNowPlayingVMListener : SingleListenerViewModel.Owner<HomeTwoNowPlayingVM> {
        fun onAction(action: SocialItemAction)
    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    /**
     * Needs both a current activity and a current track, otherwise nothing happens. This method
     * never sets favourited itself. A failed toggle inverts whatever value favourited holds, and a
     * null value stays null.
     */
    fun onFavouriteClicked() {
        AppLifecycleManager.activity?.let { act ->
            currentTrackType?.let { t ->
                FavouritesManager.toggleFavourite(
                        activity = act,
                        track = t,
                        callback = { isSuccess ->
                            if (!isSuccess) {
                                // Something went wrong so reset to original state
                                favourited.value = favourited.value?.let { !it }
                            }
                        })
            }
        }
    }

    /**
     * Progress and state are applied first so the view is filled at once. The observers are
     * registered afterwards, and a later bind registers them again.
     */
    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        Player.getCurrentService()?.let { startProgress(it) }
        applyHeroState(HomeHeroRepo.currentHeroState)
        HomeHeroRepo.addHeroStateObserver(heroStateObserver)
        AppCore.observePlayerState(notificationObserver)
        Player.addPlaybackListener(playbackListener)

        // hasFavourites becomes true only if the station has at least one favourites feature; the
        // observer is registered only in that case.
        AppCore.getCurrentFeaturesByType(FeatureType.FAVOURITES).isNotEmpty().also { hasFavourites = it }.let {
            if (hasFavourites) FavouritesManager.observe(favouritesObserver)
        }
        areaName = AppCore.currentArea?.name
    }

    /**
     * Calls onStart on the progress model, then removes every observer and listener added in bind.
     * The favourites observer is removed even if it was never added.
     */
    override fun onStart() {
        super.onStart()
        progressModel.value?.onStart()
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
        AppCore.removeObserver(notificationObserver)
        Player.removePlaybackListener(playbackListener)
        FavouritesManager.removeObserver(favouritesObserver)
    }

}
