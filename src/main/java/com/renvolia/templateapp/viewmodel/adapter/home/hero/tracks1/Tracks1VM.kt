/*
 * Drives the now-playing track hero slide and its favourite toggle. bind stores the slide and
 * observes FavouritesManager only when a FAVOURITES feature exists. It then paints the current
 * track from TracksFeedRepo and starts observing it; each NowPlaying change passes through
 * updateFromNowPlaying, which also records currentTrackType. Favourites changes and favourite taps
 * both act on that shared field, and they do nothing while it is null. onStop removes both
 * observers.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationDefaultHeroImage
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import app.model.text.ColorValue
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import metadata.ShareMetadata
import app.base.ListenerViewModel

class Tracks1VM : SingleListenerViewModel<Tracks1VM.Navigator>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    var heroSlide: Startup.Station.Feature.HeroSlide? = null
        private set

    val titleLiveData = MutableLiveData<String?>()
    val artistLiveData = MutableLiveData<String?>()
    val artworkUrlLiveData = MutableLiveData<String?>()
    val themeLiveData = MutableLiveData<String?>()
    val iconResLiveData = MutableLiveData<Int?>()
    val visibleLiveData = MutableLiveData<Boolean>()
    val isPlayingLiveData = MutableLiveData<Boolean>()

    lateinit var primaryColor: ColorName
    lateinit var heroIconColor: ColorValue

    var currentTrackType: TrackType? = null
        private set

    private val playingListener = Observer<NowPlaying?> { onNowPlayingChanged(it) }

    val favouritesEnabledLiveData = MutableLiveData<Boolean?>()
    /**
     * Fixed in bind; it decides whether the favourites observer is registered.
     */
    private var favouritesAvailable = false

    val favouriteLiveData = MutableLiveData<Boolean?>()
    private val favouritesListener = Observer<List<FavouriteTrack>> { onFavouritesChanged(it) }

    /**
     * The list itself is ignored. Instead, the favourite flag is recomputed for the current track,
     * so any change to the list refreshes the shown state.
     */
    private fun onFavouritesChanged(@Suppress("UNUSED_PARAMETER") ignore: List<FavouriteTrack>?) {
        currentTrackType?.let {
            favouriteLiveData.postValue(FavouritesManager.isFavourite(it))
        }
    }

    private fun onNowPlayingChanged(nowPlaying: NowPlaying?) {
        updateFromNowPlaying(nowPlaying)
    }

    /**
     * The favourite flag is posted only when there is a track. With null it keeps its last value
     * while visibleLiveData hides the slide.
     */
    private fun updateFromNowPlaying(nowPlaying: NowPlaying?) {

        nowPlaying?.let { favouriteLiveData.postValue(FavouritesManager.isFavourite(it)) }

        // Assigned before the view fields, so later favourite callbacks check the new track. A
        // null value turns off onFavouritesChanged and onFavouriteClicked.
        currentTrackType = nowPlaying

        val station = AppCore.currentStation
        val stationId = station?.stationId

        nowPlaying?.let {
            visibleLiveData.postValue(true)
            titleLiveData.postValue(it.trackTitle)
            artistLiveData.postValue(it.trackArtist)
            artworkUrlLiveData.postValue(it.trackImageUrl)
            iconResLiveData.postValue(AppCore.getFeatureResId(Startup.FeatureType.TRACK))
            themeLiveData.postValue(AppCore.getDefaultImageUrl(Startup.FeatureType.TRACK))
            isPlayingLiveData.postValue(true)
        }

        // Fallback state: the artwork shows the slide url, the theme uses the TRACKS_THEME_1
        // default image, and the icon is resolved for the station. With no current station, the
        // icon is null.
        if (nowPlaying == null) {
            visibleLiveData.postValue(false)
            artworkUrlLiveData.postValue(heroSlide?.url)
            titleLiveData.postValue("")
            artistLiveData.postValue("")
            themeLiveData.postValue(AppCore.getDefaultHeroImage(Startup.HeroType.TRACKS_THEME_1))
            iconResLiveData.postValue(stationId?.let {
                StationDefaultHeroImage(
                    it, Startup.HeroType.TRACKS_THEME_1
                ).getResourceId()
            })
            isPlayingLiveData.postValue(false)
        }
    }

    /**
     * Rebuilt on every read from the posted values. Title and artist fall back to empty strings,
     * while the image, background and icon stay nullable.
     */
    val shareMetadata: ShareMetadata
        get() = ShareMetadata(
            imageUrl = artworkUrlLiveData.value,
            backgroundUrl = themeLiveData.value,
            iconResId = iconResLiveData.value,
            title = titleLiveData.value ?: "",
            subtitle = artistLiveData.value ?: ""
        )

    fun bind(heroSlide: Startup.Station.Feature.HeroSlide) {

        this.heroSlide = heroSlide

        // Any FAVOURITES feature at all turns favourites on; an empty list turns them off.
        favouritesAvailable = AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        favouritesEnabledLiveData.postValue(favouritesAvailable)
        if (favouritesAvailable) {
            FavouritesManager.observe(favouritesListener)
        }

        // Painting from the repo's current value fills the slide before the observer's first
        // delivery.
        updateFromNowPlaying(TracksFeedRepo.currentNowPlaying)
        TracksFeedRepo.startObservingCurrentNowPlaying(playingListener)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    /**
     * Does nothing without a current activity or track. The shown state is left as it is before
     * the toggle, and a null favourite value stays null when the callback reports false.
     */
    fun onFavouriteClicked() {
        AppLifecycleManager.activity?.let { activity ->
            currentTrackType?.let { type ->
                FavouritesManager.toggleFavourite(activity, type) {
                    // The toggle failed, so flip the displayed state
                    if (!it) {
                        favouriteLiveData.postValue(favouriteLiveData.value?.let { value -> !value })
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Removed every time, including when bind skipped observing because favourites were
        // unavailable.
        FavouritesManager.removeObserver(favouritesListener)

        TracksFeedRepo.stopObservingCurrentNowPlaying(playingListener)
    }

    interface Navigator : SingleListenerViewModel.Owner<Tracks1VM> {
        fun onAction(action: SocialItemAction)
    }

}
