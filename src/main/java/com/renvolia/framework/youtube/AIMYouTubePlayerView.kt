/*
 * Hosts a YouTube player fragment inside a FrameLayout and turns its callbacks into app-level
 * listener calls and analytics events. The caller passes a FragmentManager and PlayerConfig
 * through initialiseView and then calls initialise, which asks the fragment under
 * youtube_player_fragment to initialise with the config's API key. InitializationListener stores
 * the resulting player, and for a new player applyPlayerConfig attaches VideoEventListener,
 * PlaybackStateListener and FullscreenListener. Those classes read and write this view's internal
 * playing, paused and timestamp fields, which decide when start, pause, resume, stop and error
 * events are sent; release and dispose tear the player down.
 */
package com.renvolia.framework.youtube

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import app.events.AnalyticsEvent
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import app.youtube3.FullScreenListener
import app.youtube3.PlaybackControls
import app.youtube3.PlayerConfig
import com.renvolia.templateapp.R
import app.youtube3.YouTubeEventHandler
import app.youtube3.YouTubePlayerListener
import app.youtube3.YouTubeStateCallbacks
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX

class AIMYouTubePlayerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    LifecycleObserver, YouTubePlayerListener {

    /**
     * PlaybackStateListener sets playing and paused, and they are never both true; both false
     * means nothing has played since the last stop or dispose.
     */
    internal var playing: Boolean = false
    /**
     * Epoch milliseconds of the last onPlaying or onPaused; 0 means unset.
     */
    internal var listeningStart: Long = 0
    /**
     * Epoch milliseconds of the first onPlaying since the last stop; 0 means unset.
     */
    internal var totalListeningStart: Long = 0
    internal var paused: Boolean = false
    private var videoTitle: String? = null
    internal var playerInitListener: YouTubeEventHandler? = null
    internal var playerStateListener: YouTubeStateCallbacks? = null
    internal var playbackEventListener: PlaybackControls? = null
    internal var fullScreenListener: FullScreenListener? = null
    internal var youTubePlayer: YouTubePlayer? = null
    internal var playerProvider: YouTubePlayer.Provider? = null
    private var fragmentManager: FragmentManager? = null
    private var config: PlayerConfig? = null
    /**
     * initialising holds from initialisePlayer until InitializationListener reports an outcome;
     * initialised is set on success and cleared by release.
     */
    internal var initialising: Boolean = false
    internal var initialised: Boolean = false

    /**
     * Listener managing Youtube player initialisation.
     */
    private val initListener = InitializationListener(this)

    /**
     * Listener managing video loading.
     */
    private val stateListener = VideoEventListener(this)

    /**
     * Listener managing player playback states.
     */
    private val playbackListener = PlaybackStateListener(this)

    /**
     * Player full-screen callback.
     */
    private val fullscreenListener = FullscreenListener(this)

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.view_aim_youtube_player, this)
    }

    /**
     * Must run before initialise, which does nothing while config is null; the handler receives
     * this view through registerListener.
     */
    fun initialiseView(
        fragmentManager: FragmentManager,
        config: PlayerConfig,
        initListener: YouTubeEventHandler?
    ) {
        logDebug(this, "initialiseView")

        this.fragmentManager = fragmentManager
        this.config = config
        setPlayerInitListener(initListener)
        initListener?.registerListener(this)
    }

    /**
     * Unlike release, this also drops the external listeners, config and fragment manager, so
     * initialiseView must run again before initialise can work.
     */
    override fun dispose() {
        logDebug(this, "dispose")

        // The stop event has to go out before config and videoTitle are cleared below, or it would
        // be skipped or lose its title.
        if (playing || paused) {
            sendStopEvent()
        }

        release()

        playerInitListener = null
        playerStateListener = null
        playbackEventListener = null
        fullScreenListener = null
        fragmentManager = null
        config = null
        initialised = false
        initialising = false
        videoTitle = null
        playing = false
        paused = false
        listeningStart = 0
        totalListeningStart = 0
    }

    /**
     * The listeners are detached before release; an IllegalStateException is logged, and then
     * youTubePlayer and initialised keep their old values because they are assigned after the
     * calls.
     */
    override fun release() {
        logDebug(this, "release player")

        try {
            youTubePlayer?.setPlayerStateChangeListener(null)
            youTubePlayer?.setPlaybackEventListener(null)
            youTubePlayer?.setOnFullscreenListener(null)
            youTubePlayer?.release()
            youTubePlayer = null
            initialised = false
        } catch (e: IllegalStateException) {
            logWarnWithThrowable(this, e, "could not release player")
        }
    }

    /**
     * InitializationListener calls this only when the player was not restored; config values apply
     * only when config is set, but the listeners are attached regardless.
     */
    internal fun applyPlayerConfig() {
        logDebug(this, "configurePlayer $config")

        config?.run {
            youTubePlayer?.setFullscreenControlFlags(fullScreenControlFlag)
            youTubePlayer?.setManageAudioFocus(manageAudioFocus)
        }

        youTubePlayer?.setPlayerStateChangeListener(stateListener)
        youTubePlayer?.setPlaybackEventListener(playbackListener)
        youTubePlayer?.setOnFullscreenListener(fullscreenListener)
    }

    /**
     * The title is kept for analytics even when no player exists yet, in which case the id is
     * dropped.
     */
    override fun cueVideo(id: String, videoTitle: String) {
        logInfo(this, "cueVideo $id")

        this.videoTitle = videoTitle
        youTubePlayer?.cueVideo(id)
    }

    /**
     * This does nothing unless config and fragment manager are set, the fragment exists and
     * neither initialising nor initialised is true.
     */
    override fun initialise() {
        config?.run {
            if (!initialising && !initialised) {
                (fragmentManager?.findFragmentById(R.id.youtube_player_fragment) as YouTubePlayerSupportFragmentX?)?.let { ytFragmentX ->
                    initialisePlayer(this, ytFragmentX)
                }
            }
        }
    }

    override fun setFullScreen(fullScreen: Boolean) {
        logInfo(this, "setFullScreen $fullScreen")
        youTubePlayer?.setFullscreen(fullScreen)
    }

    override fun pause() {
        logInfo(this, "pause")
        youTubePlayer?.pause()
    }

    /**
     * Whole seconds as a string, from integer division: a start of 10,000 ms and a current time of
     * 25,900 ms give "15". After a pause, listeningStart holds the pause time.
     */
    private val listeningDuration: String
        get() = if (listeningStart == 0L) "0" else ((System.currentTimeMillis() - listeningStart) / 1000).toString()

    private val totalListeningDuration: String
        get() = if (totalListeningStart == 0L) "0" else ((System.currentTimeMillis() - totalListeningStart) / 1000).toString()

    /**
     * Each send*Event method does nothing when config or its analytics is null, and sends an empty
     * title when videoTitle is null.
     */
    internal fun sendResumeEvent() {
        //SENDING ANALYTICS EVENT FOR VIDEO RESUME
        config?.analytics?.let { analytics ->
            analytics.newEvent(AnalyticsEvent.DefaultEventType.YOUTUBE_VIDEO_RESUME)
                .apply {
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] =
                        videoTitle ?: ""
                }
                .also { analytics.track(it) }
        }
    }

    /**
     * PlaybackStateListener reads these durations before onPaused moves listeningStart.
     */
    internal fun sendPauseEvent() {
        //SENDING ANALYTICS EVENT FOR VIDEO PAUSE
        config?.analytics?.let { analytics ->
            analytics.newEvent(AnalyticsEvent.DefaultEventType.YOUTUBE_VIDEO_PAUSE)
                .apply {
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] =
                        videoTitle ?: ""
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_LISTENING_DURATION] =
                        listeningDuration
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] =
                        totalListeningDuration
                }
                .also { analytics.track(it) }
        }
    }

    internal fun sendStartEvent() {
        //SENDING ANALYTICS EVENT FOR VIDEO START
        config?.analytics?.let { analytics ->
            analytics.newEvent(AnalyticsEvent.DefaultEventType.YOUTUBE_VIDEO_START)
                .apply {
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] =
                        videoTitle ?: ""
                }
                .also { analytics.track(it) }
        }
    }

    /**
     * It runs before onStopped and dispose zero the timestamps, so both durations cover the
     * finished session.
     */
    internal fun sendStopEvent() {
        //SENDING ANALYTICS EVENT FOR VIDEO STOP
        config?.analytics?.let { analytics ->
            analytics.newEvent(AnalyticsEvent.DefaultEventType.YOUTUBE_VIDEO_STOP)
                .apply {
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] =
                        videoTitle ?: ""
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_LISTENING_DURATION] =
                        listeningDuration
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] =
                        totalListeningDuration
                }
                .also { analytics.track(it) }
        }
    }

    internal fun sendErrorEvent(reason: YouTubePlayer.ErrorReason?) {
        //SENDING ANALYTICS EVENT FOR VIDEO ERROR
        config?.analytics?.let { analytics ->
            analytics.newEvent(AnalyticsEvent.DefaultEventType.YOUTUBE_VIDEO_ERROR)
                .apply {
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] =
                        videoTitle ?: ""
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_LISTENING_DURATION] =
                        listeningDuration
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] =
                        totalListeningDuration
                    // A null reason gives an empty description.
                    placeHolders[AnalyticsEvent.DefaultPlaceHolder.ERROR_DESCRIPTION] =
                        reason?.name ?: ""
                }
                .also { analytics.track(it) }
        }
    }

    private fun initialisePlayer(config: PlayerConfig, ytFragmentX: YouTubePlayerSupportFragmentX) {
        // The flags are set before posting, so a second initialise made before the callback
        // arrives is ignored.
        initialising = true
        initialised = false
        logDebug(this, "initialisePlayer")

        // If the fragment has no view, nothing is posted.
        ytFragmentX.view?.let { view ->
            view.post {
                ytFragmentX.initialize(config.apiKey, initListener)
            }
        }
    }

    private fun setPlayerInitListener(initListener: YouTubeEventHandler?) {
        playerInitListener = initListener
    }

    /**
     * These setters only store the listeners; the helper classes read them on each callback, so a
     * null listener leaves those callbacks unforwarded.
     */
    fun setPlayerStateListener(stateListener: YouTubeStateCallbacks?) {
        playerStateListener = stateListener
    }

    fun setPlayerPlaybackEventListener(playbackEventListener: PlaybackControls?) {
        this.playbackEventListener = playbackEventListener
    }

    fun setPlayerFullScreenListener(fullScreenListener: FullScreenListener?) {
        this.fullScreenListener = fullScreenListener
    }
}
