/*
 * Drives a YouTube video detail screen. loadItem fetches the item from SelbeRelRepo, formats its
 * publish date, resolves the feature and feed, builds the player configuration and records the
 * page view before signalling readiness. The player side hands in a YouTubePlayerListener through
 * registerListener; the listeners, onResume and setFullScreen steer it, and onCleared disposes it.
 * For features whose Android orientation is LANDSCAPE, playing forces full screen, and leaving
 * full screen pauses playback and hides the owner's controls.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail

import androidx.lifecycle.viewModelScope
import analytics.Analytics2
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.datetime.formatDate
import app.datetime.parseDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.feature2.PageNavigator
import app.youtube3.FullScreenListener
import app.youtube3.PlaybackControls
import app.youtube3.YouTubeEventHandler
import app.youtube3.PlayerConfig as YouTubePlayerConfig
import app.youtube3.YouTubePlayerListener

class YouTubeDetailFragmentVM :
    SingleListenerViewModel<YouTubeDetailFragmentVM.YouTubeDetailView>(),
    YouTubeEventHandler {

    interface YouTubeDetailView : Owner<YouTubeDetailFragmentVM> {
        fun setControlsVisible(done: Boolean)
        fun hideControls()
        fun showControls()
        fun isFullScreen(): Boolean
        fun isVisible(): Boolean
    }

    /**
     * Set by loadItem. Until then, the orientation checks in both listeners treat the video as not
     * landscape.
     */
    private var feature: Startup.Station.Feature? = null

    private var controller: YouTubePlayerListener? = null

    lateinit var style: Styles.Style

    var youTubeItem: YouTubeItem? = null
        private set
    var date: String? = null
        private set

    var player: YouTubePlayerConfig? = null
        private set

    val videoTitle: String
        get() = youTubeItem?.item?.title ?: ""

    val playerListener: PlaybackControls = object : PlaybackControls {
        override fun onStopped() {}

        override fun onPaused() {}

        override fun onPlaying() {
            if (feature?.videoOrientationAndroid == Startup.Orientation.LANDSCAPE) {
                // With no owner the check yields null, and null == true is false. So full screen
                // is only requested when an owner exists and is not already in full screen.
                if (owner?.let { !it.isFullScreen() } == true) {
                    controller?.setFullScreen(true)
                }
            }
        }

        override fun onBuffering(buffering: Boolean) {}
        override fun onSeekTo(seconds: Int) {}
    }

    val visibilityListener: FullScreenListener = object : FullScreenListener {
        override fun onFullScreenChanged(done: Boolean) {
            owner?.setControlsVisible(done)
            // in landscape, keep the view's controls in step with the player's
            if (feature?.videoOrientationAndroid == Startup.Orientation.LANDSCAPE) {
                if (!done) {
                    owner?.hideControls()
                    controller?.pause()
                } else {
                    owner?.showControls()
                }
            }
        }
    }

    override fun onBufferingChanged(isBuffering: Boolean) {
        val id = youTubeItem?.item?.videoId
        if (id != null) controller?.cueVideo(id, youTubeItem?.item?.title ?: "")
    }

    override fun onVideoMetadata(title: String, available: Boolean?, duration: Int?) {
    }

    fun loadItem(
        featureId: String?,
        feedId: String?,
        videoId: String?,
        tracker: PageNavigator?,
        key: String
    ) {
        youTubeItem = SelbeRelRepo.getYouTubeItemFor(feedId, videoId)
        val dateRaw: String? = youTubeItem?.item?.published
        val date = dateRaw?.parseDate()

        // Uses day without leading zero, short month, four-digit year and 24-hour time; a missing
        // published value leaves date null.
        this.date = date?.formatDate(format = "d MMM yyyy HH:mm")
        val feature: Startup.Station.Feature? = featureId?.let { AppCore.getFeatureById(it) }
        this.feature = feature
        val feed: Startup.Station.Feed? =
                feedId?.let { if (feature != null) feature.getFeedById(it) else null }
        // Landscape features get style 0 and hide the owner's controls at once. Every other case,
        // including no feature, gets 5.
        val playerStyle = if (this.feature?.videoOrientationAndroid == Startup.Orientation.LANDSCAPE) {
            owner?.hideControls()
            0
        } else {
            5
        }
        player = YouTubePlayerConfig(key, playerStyle, true, Analytics2)

        tracker?.setPageAndNotifyListeners(PageNavigator.Page.YOU_TUBE_ITEM_DETAIL, this.feature, feed)
        owner?.onViewModelReady(this)
    }

    fun startPlayback() {
        controller?.release()
    }

    fun onResume() {
        // Waits one second on viewModelScope, which is cancelled when the view model is cleared.
        // It then initialises the player only if an owner exists and reports itself visible.
        viewModelScope.launch {
            delay(1000L)
            owner?.let { if (it.isVisible()) controller?.initialise() }
        }
    }

    fun setFullScreen(done: Boolean) {
        controller?.setFullScreen(done)
    }

    /**
     * Until this runs, every controller call in this class is skipped by the null-safe access.
     */
    override fun registerListener(controller: YouTubePlayerListener) {
        this.controller = controller
    }

    override fun onCleared() {
        super.onCleared()
        controller?.dispose()
        controller = null
    }

}
