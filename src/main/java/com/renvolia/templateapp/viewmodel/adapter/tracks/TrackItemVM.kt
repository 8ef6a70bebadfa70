/*
 * Drives one track row. bind tints the row background with the app primary colour, starts
 * observing now-playing and favourites, prepares a TrackPlayableItemVM for preview playback and
 * optionally builds an MPU advert request. The observers keep playingState true while the
 * now-playing title and artist match this track, and keep previewState in step with the favourites
 * list. The button handlers then report actions to the listener, toggle preview playback or toggle
 * the favourite, all using the track stored by bind.
 */
package com.renvolia.templateapp.viewmodel.adapter.tracks

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.media2.Player
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.text.ColorName
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.Advert
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import framework.utils.extensions.toColor
import kotlin.math.roundToInt

class TrackItemVM: SingleListenerViewModel<TrackItemVM.TrackItemListener>()
{
    interface TrackItemListener: Owner<TrackItemVM>
    {
        fun onItemAction(action: SocialItemAction, trackType: TrackType)
    }

    // public vars
    var trackFeatureId: Int? = null
        private set(mTrackFeatureId) { field = mTrackFeatureId }

    /**
     * Updated with setValue by the now-playing observer, so that callback must arrive on the main
     * thread; it is true only while the now-playing entry matches this row's track.
     */
    val playingState: MutableLiveData<Boolean> = MutableLiveData()

    var isFavourite: Boolean = false
        private set(mIsFavourite) { field = mIsFavourite }

    val trackPlayableItemVM by ParentAIMViewModelLazy(this, TrackPlayableItemVM::class)
    val advertVM by ParentAIMViewModelLazy(this, MPUAdvertVM::class)
    /**
     * Starts false and is refreshed with postValue, so it can be updated from any thread; it
     * mirrors whether FavouritesManager lists this track.
     */
    val previewState: MutableLiveData<Boolean> = MutableLiveData(false)

    private val nowPlayingObserver : Observer<NowPlaying?> =
        Observer {
            updatePlayingState(it) }
    private val playablesObserver : Observer<List<FavouriteTrack>> =
        Observer {
            updatePreviewState() }

    var backgroundColor: Int? = null
        private set(mBackgroundColor) { field = mBackgroundColor }

    var trackType: TrackType? = null
        private set(mTrackType) { field = mTrackType }

    var featureTitle: String? = null
        private set(mFeatureTitle) { field = mFeatureTitle }

    // parent vars
    lateinit var style   : Styles.Style
    lateinit var strings : Languages.Language.Strings
    lateinit var primaryColor: ColorName

    // Functions
    fun bind(theme: LayoutType, track: TrackType, playableItem: MediaService, advert: Advert? = null, position: Int)
    {
        // Scales the style's overlay opacity to an alpha byte: 0.5 becomes 127.5, which rounds to
        // 128. A missing value gives 0, which is fully transparent.
        val opacity = style.nowPlayingOverlayOpacity?.let { value ->
            value.times(255).roundToInt()
        } ?: 0

        // Reset first so that a row rebound while AppCore has no primary colour drops the tint
        // left by its previous track.
        backgroundColor = null

        AppCore.primaryColor?.let {
            val color = it.toColor()
            backgroundColor = Color.argb(
                    opacity,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
            )
        }

        trackType = track
        featureTitle = AppCore.getDefaultImageUrl(FeatureType.TRACK)
        trackFeatureId = AppCore.getFeatureResId(FeatureType.TRACK)

        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)

        // True whenever any FAVOURITES feature is configured, whatever the track is.
        isFavourite = AppCore.getCurrentFeaturesByType(FeatureType.FAVOURITES).firstOrNull() != null

        // helper
        trackPlayableItemVM.init(
                playableItem,
                listOf(playableItem),
                Player
        )

        // Sets the flag for the new track before the favourites observer is attached.
        previewState.postValue(FavouritesManager.isFavourite(track))
        FavouritesManager.observe(playablesObserver)

        advert?.let { advertVM.buildAdRequest(it, position) }
    }

    private fun updatePlayingState(nowPlaying: NowPlaying?) {
        playingState.setValue(
                nowPlaying?.let {
                    // Both title and artist must be equal; when there is no now-playing entry the
                    // result is false.
                    trackType?.title == it.trackTitle && trackType?.artist == it.trackArtist
                } ?: false
        )
    }

    private fun updatePreviewState() {
        trackType?.let { previewState.postValue(FavouritesManager.isFavourite(it)) }
    }

    // Button functions
    fun onMoreClick()
    {
        trackType?.let {
            owner?.onItemAction(SocialItemAction.MORE, it)
        }
    }

    fun onPlayClick() {
        when (Player.getPlaybackState()) {
            PlaybackEvent.PlaybackState.PLAYING,
                PlaybackEvent.PlaybackState.BUFFERING -> {
                // Reported only when the player is busy with the current station. It comes before
                // togglePlayback, which changes the player's service and state.
                if (Player.getCurrentService() == AppCore.currentStation) {
                    TracksFeedRepo.trackPreviewDidStartWhileStationWasPlaying()
                }
            }
            else -> {}
        }

        trackPlayableItemVM.togglePlayback()
    }

    fun onOpenClick() {
        // Needs a live activity from AppLifecycleManager; with none, or before bind, the tap does
        // nothing.
        AppLifecycleManager.activity?.let { activity ->
            trackType?.let { track ->
                FavouritesManager.toggleFavourite(activity, track)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        FavouritesManager.removeObserver(playablesObserver)
    }
}
