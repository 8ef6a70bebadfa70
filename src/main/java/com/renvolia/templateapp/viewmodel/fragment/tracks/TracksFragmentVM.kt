/*
 * The view model for the track history screen. initialize takes the first track feature, or null
 * if there is none, tells the navigator the tracks page is showing, and wraps the repo's list of
 * recent plus now-playing tracks in a new holder before telling the owner it is ready. listener
 * turns share and menu requests from the list into calls on the owner view. The lateinit strings
 * must be assigned before a track is shared. The subscription handed over by the list is disposed
 * in onDestroyView rather than in onStop.
 */
package com.renvolia.templateapp.viewmodel.fragment.tracks

import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.ListHost
import app.feature2.PageNavigator
import app.feature2.buildTrackShare
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import player.events.Disposer

class TracksFragmentVM : SingleListenerViewModel<TracksFragmentVM.TracksView>() {

    // Disposable
    private var disposable: Disposer? = null

    // Feature
    var feature: Startup.Station.Feature? = null

    // Now playing
    var nowPlaying: ValueHolder<List<NowPlaying>?>? = null

    // Style
    lateinit var style: Styles.Style

    // Text strings
    lateinit var strings: Languages.Language.Strings

    // View listener for UI events
    interface TracksView : SingleListenerViewModel.Owner<TracksFragmentVM> {
        fun showShare(shareSheet: ShareSheet)
        fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>)
    }

    // Track listener
    val listener = object : ListHost {

        // Track shared
        override fun shareTrack(track: TrackType) {
            // The URL from getGooglePlayUrl is what fills playStoreUrl. A null URL becomes an
            // empty string.
            val twitterLink = AppCore.getGooglePlayUrl()

            // Show share sheet for the selected track
            owner?.showShare(
                shareSheet = buildTrackShare(
                    placeHolderText = strings.share_track_text ?: "",
                    trackTitle = track.title,
                    trackArtist = track.artist,
                    stationName = AppCore.currentStation?.name,
                    twitterHandle = AppCore.twitterHandle,
                    playStoreUrl = twitterLink ?: ""
                )
            )

        }

        override fun showMenu(metadata: ShareMetadata, actions: List<MetadataAction>) {
            // Show metadata menu for the selected track
            owner?.showMetadata(
                metadata = metadata,
                actions = actions
            )
        }

        override fun onEvent(disposer: Disposer) {
            // Only the most recent disposer is kept. Earlier ones are replaced, not disposed.
            disposable = disposer
        }

    }

    ////////// Init //////////

    fun initialize(navigator: PageNavigator?) {

        // Get feature
        val features = AppCore.getCurrentFeaturesByType(Startup.FeatureType.TRACK)
        // This picks the first track feature, or null when the station has none.
        feature = if (features.isNotEmpty()) features.first() else null

        // Navigator
        navigator?.setPageAndNotifyListeners(page = PageNavigator.Page.TRACKS, feature = feature)

        // Now playing
        nowPlaying = ValueHolder()
        // Each initialize creates a new holder, so a view must bind to nowPlaying after this call
        // to see the list.
        nowPlaying!!.value = TracksFeedRepo.recentlyPlayedPlusNowPlayingObservableList

        // Notify view model ready
        owner?.onViewModelReady(this)

    }

    /**
     * onStop only calls the superclass here. The subscription stays alive until onDestroyView.
     */
    override fun onStop() {
        super.onStop()
    }

    fun onDestroyView() {
        // Clean up subscribers
        disposable?.dispose()
        // Clearing the field means a second onDestroyView does not dispose the same disposer
        // again.
        disposable = null
    }

}
