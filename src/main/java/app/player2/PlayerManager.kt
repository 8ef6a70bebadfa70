/*
 * Wraps a single ExoPlayer instance behind a play, pause, stop and seek API and turns the player's
 * callbacks into PlaybackEvent objects for registered listeners. A prepare call tears down any
 * existing player, builds a fresh one through createPlayer, stores the bearer, source and service,
 * then builds a media source for it: progressive for local files or content Uris, and HLS, DASH or
 * progressive over OkHttp for streamed bearers. Player callbacks (state changes, metadata, audio
 * session and errors) come back into this class, which maps them and fans them out. The stored
 * bearer and pendingSeek are what play() uses to prepare again after the player has gone idle or
 * ended. Errors clear the bearer and are reported as ERROR events whose Bundle holds a message and
 * a code.
 */
package app.player2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.connectivity.isOnline
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarn
import app.util.log.logWarnWithThrowable
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory as ExtractorsProvider
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import okhttp3.OkHttpClient
import okhttp3.Protocol
import media.types.hasPlayableSource
import media.types.isContentStream
import media.types.isDashSource
import media.types.isFileStream
import media.types.isHlsSource
import media.types.isLocalSource
import app.model.player.Bearer
import app.model.player.ErrorCode
import app.model.player.MediaService
import app.model.player.MediaSource as JoinBearer
import app.model.player.PreRollAd as LeaveBearer
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.MetadataType
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import app.media2.MediaService as DefaultMediaService
import app.player2.DataSourceFactory as StreamDataSourceFactory

/**
 * Implements the player, metadata and analytics listener interfaces itself, so one instance is
 * registered on each player it creates; the retry settings are read once, when retryPolicy is
 * built.
 */
class PlayerManager(
    private var retryEnabled: Boolean = true,
    private var retryTimeoutMs: Long = 1000,
    private var retryCount: Int = 3,
    autoPlay: Boolean = true,
    private var userAgent: String? = System.getProperty("http.agent"),
    private var headers: Map<String, String> = HashMap()
) : Player.Listener, MetadataOutput, AnalyticsListener {
    /**
     * Bearer that play() prepares again after idle or ended; set by both prepare methods and set
     * to null by stop(), releaseAll() and every handled error, after which play() on an idle
     * player does nothing.
     */
    private var bearer: Bearer? = null
    private var player: SimpleExoPlayer? = null
    private val listeners = ArrayList<PlayerEventListener>()
    private val timelineListeners = ArrayList<TimelineListener>()

    /**
     * -1 means no volume has been saved yet, so unmuting does nothing until a non-zero volume has
     * been stored by a mute.
     */
    private var savedVolume: Float = -1f

    /**
     * Built at construction from the constructor's retryCount and retryTimeoutMs and shared by
     * every media source factory that this instance creates.
     */
    private val retryPolicy = RetryPolicy(retryCount, retryTimeoutMs)

    /**
     * Position in ms to seek to once the player first reports ready; -1 (or any value of 0 or
     * less) means no seek is pending.
     */
    private var pendingSeek: Long = -1
    private var currentSource: Source = DefaultMediaService.MediaSource()
    private var currentService: MediaService = DefaultMediaService()

    companion object {
        // Shared by all instances; prepareJoinBearer derives an HTTP/1.1-only client from it with
        // newBuilder, which reuses its connection pool and dispatcher.
        private val client: OkHttpClient = OkHttpClient()
    }

    fun getCurrentPeriodIndex(): Int? {
        return player?.currentPeriodIndex
    }

    fun getBearer(): Bearer? {
        return bearer
    }

    val audioSessionId: Int? get() = player?.audioSessionId

    val bufferProgress: Int get() = player?.bufferedPercentage ?: 0

    fun getCurrentWindowIndex(): Int {
        return player?.currentMediaItemIndex ?: 0
    }

    fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0L
    }

    fun getDuration(): Long {
        return player?.duration ?: -1L
    }

    fun getPlaybackSpeed(): Float {
        return player?.playbackParameters?.speed ?: 1f
    }

    /**
     * Without a player this reports STOPPED; otherwise the state goes through the same mapping
     * that the state-change events use.
     */
    fun getPlaybackStateEnum(): PlaybackState {
        return player?.let {
            mapPlaybackState(it.playWhenReady, it.playbackState)
        } ?: PlaybackState.STOPPED
    }

    fun getBufferedPosition(): Long {
        return player?.bufferedPosition ?: -1L
    }

    /**
     * Returns -1 when there is no player or the timeline is empty; otherwise windowStartTimeMs of
     * the current window, which ExoPlayer sets only for windows with a wall-clock start.
     */
    fun getWindowStartTime(): Long {
        return player?.run {
            if (currentTimeline.isEmpty)
                -1L
            else {
                val window = Timeline.Window()
                currentTimeline.getWindow(currentMediaItemIndex, window)
                window.windowStartTimeMs
            }
        } ?: -1L
    }

    /**
     * A listener already present is not added again, so it receives each attach and release only
     * once.
     */
    fun addTimelineListener(listener: TimelineListener) {
        if (timelineListeners.contains(listener)) return
        timelineListeners.add(listener)
    }

    /**
     * Runs on every player state change: it updates source availability for IP sources, reports a
     * connection error when an idle streamed bearer is offline, emits a PLAYBACK event, emits
     * COMPLETE on end, and then applies any pending seek.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        logDebug(this, "onPlayerStateChanged ($playWhenReady, $playbackState)")

        // An IP source counts as available only for a dynamic, seekable item whose window is
        // longer than 600000 ms, as isSeekableContent and isLongLiveWindow check.
        if (currentSource.type == SourceType.IP) {
            val available = isDynamicContent() && isSeekableContent()
            currentSource.isAvailable = available
            currentSource.isAvailable = available
        }

        // 1 = idle
        if (playbackState == 1) {
            val context = getAppContext()
            if (context != null && bearer is JoinBearer) {
                if (!isOnline(context)) {
                    handlePlaybackError(context, ErrorCode.CONNECTION_ERROR)
                }
            }
        }

        // Sent for every state change, including repeats, so listeners may get the same mapped
        // state more than once.
        sendPlaybackEvent(mapPlaybackState(playWhenReady, playbackState))

        // Emitted after the PLAYBACK event, so listeners see STOPPED before COMPLETE when a
        // playing item ends.
        if (isPlaybackEnded(playWhenReady, playbackState)) {
            sendPlayerEvent(PlaybackEventType.COMPLETE)
        }

        // 3 = ready
        if (playbackState == 3) {
            // The seek waits for ready, because seeking before the media is prepared could act on
            // an empty timeline; clearing it afterwards makes later ready states not seek back.
            if (pendingSeek > 0) {
                this.seekTo(pendingSeek)
                pendingSeek = -1
            }
        }
    }

    /**
     * Prepares playback of a local (file or content) bearer.
     */
    fun prepareBearer(context: Context?, bearer: LeaveBearer, src: Source, service: MediaService, pendingSeek: Long, playWhenReady: Boolean) {
        logDebug(this, "init $bearer")
        logInfo(this, "play when ready : $playWhenReady")

        // The reset clears pendingSeek, so the new value has to be stored after it; the player is
        // rebuilt even if the source then turns out to be invalid.
        resetPlayer()

        if (pendingSeek > 0L) {
            this.pendingSeek = pendingSeek
        }

        this.bearer = bearer
        currentSource = src
        currentService = service

        logDebug(this, "mediaURI ${bearer.getUri()}")
        logDebug(this, "mimeType: ${bearer.getMimeType()}")

        val mediaURI = bearer.getUri()

        if (mediaURI != null && bearer.isLocalSource) {

            // File streams get a factory only if the file can be opened now; content streams need
            // a non-null context; any other local bearer leaves the factory null and is reported
            // as a playback error.
            val factory: DataSource.Factory? = if (bearer.isFileStream()) {
                createFileSourceFactory(mediaURI)
            } else {
                if (bearer.isContentStream() && context != null) {
                    createIpsSourceFactory(context, mediaURI)
                } else null
            }

            if (factory == null) {
                logError(this, "Datasource could not be created")
                val context = getAppContext()
                if (context != null) {
                    handlePlaybackError(context, ErrorCode.PLAYBACK_ERROR)
                }
            } else {
                val extractorsFactory = ExtractorsProvider()
                val mediaSourceFactory =
                    ProgressiveMediaSource.Factory(factory, extractorsFactory)

                // With retries disabled the factory keeps ExoPlayer's default load error policy
                // instead of RetryPolicy.
                val factoryWithMediaSourceFactory =
                    if (isRetryEnabled()) mediaSourceFactory.setLoadErrorHandlingPolicy(
                        retryPolicy
                    ) else mediaSourceFactory
                var mediaURL: Uri? = null
                bearer.getUri()?.let {
                    val mediaSource = factoryWithMediaSourceFactory.createMediaSource(MediaItem.fromUri(it))
                    // playWhenReady is set before prepare(), so playback starts as soon as the
                    // player reaches ready, without a separate play() call.
                    this.player?.playWhenReady = playWhenReady
                    this.player?.setMediaSource(mediaSource)
                    this.player?.prepare()
                    mediaURL = it
                }

                if (mediaURL == null) {
                    logError(this, "Media URI cannot be null")
                    val context = getAppContext()
                    if (context != null) {
                        handlePlaybackError(context, ErrorCode.PLAYBACK_ERROR)
                    }
                }
            }
        } else {
            logError(this, "Invalid Source")
            val context = getAppContext()
            if (context != null) {
                handlePlaybackError(context, ErrorCode.PLAYBACK_ERROR)
            }
        }
    }

    /**
     * Prepares playback of a streamed bearer; reports a connection error when offline.
     */
    fun prepareJoinBearer(bearer: JoinBearer, src: Source, service: MediaService, pendingSeek: Long, playWhenReady: Boolean = false) {
        // Prepares a streamed bearer only when there is no app context or the device is online;
        // otherwise it emits STOPPED and a connection error and leaves the current player and
        // bearer untouched.
        logDebug(this, "init $bearer")
        logInfo(this, "play when ready : $playWhenReady")

        val context = getAppContext()
        // A null context skips the connectivity check, so preparation goes ahead; in the offline
        // branch below the context is therefore known to be non-null.
        if (context == null || isOnline(context)) {
            resetPlayer()

            if (pendingSeek > 0L) {
                this.pendingSeek = pendingSeek
            }

            this.bearer = bearer
            currentSource = src
            currentService = service

            logDebug(this, "mediaURL ${bearer.mediaUrl}")
            logDebug(this, "mimeType: ${bearer.mimeType}")

            if (bearer.hasPlayableSource) {
                // All streamed loads go over HTTP/1.1 only, using the configured user agent and
                // extra headers.
                val client = PlayerManager.client.newBuilder().protocols(listOf(Protocol.HTTP_1_1)).build()
                val dataSourceFactory = StreamDataSourceFactory(client, userAgent, headers)

                // HLS is checked before DASH, so a bearer that matches both is treated as HLS;
                // anything matching neither, such as AAC+ or MP3 streams, is loaded progressively.
                val mediaSourceFactory: MediaSource.Factory = if (bearer.isHlsSource) {
                    logDebug(this, "Source is HLS")
                    val factory = HlsMediaSource.Factory(dataSourceFactory)
                    if (isRetryEnabled()) factory.setLoadErrorHandlingPolicy(retryPolicy) else factory
                } else if (bearer.isDashSource) {
                    logDebug(this, "Source is DASH")
                    val factory = DashMediaSource.Factory(dataSourceFactory)
                    if (isRetryEnabled()) factory.setLoadErrorHandlingPolicy(retryPolicy) else factory
                } else {
                    logDebug(this, "Source is Other (AAC+, MP3)")
                    val extractorsFactory = ExtractorsProvider()
                    val factory = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    if (isRetryEnabled()) factory.setLoadErrorHandlingPolicy(retryPolicy) else factory
                }

                var mediaURL: String? = null
                bearer.mediaUrl?.let {
                    // The URL string is parsed with Uri.parse and does not go through the
                    // local-source checks; a null URL is reported below as a playback error.
                    val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(it)))
                    this.player?.playWhenReady = playWhenReady
                    this.player?.setMediaSource(mediaSource)
                    this.player?.prepare()
                    mediaURL = it
                }

                if (mediaURL == null) {
                    logError(this, "Media URL cannot be null")
                    val appContext = getAppContext()
                    if (appContext != null) {
                        handlePlaybackError(appContext, ErrorCode.PLAYBACK_ERROR)
                    }
                }
            } else {
                logError(this, "Invalid Source")
                val appContext = getAppContext()
                if (appContext != null) {
                    handlePlaybackError(appContext, ErrorCode.PLAYBACK_ERROR)
                }
            }
            // Returning here keeps the offline reporting below for the case where preparation was
            // skipped.
            return
        }

        sendPlayerEvent(PlaybackEventType.PLAYBACK, PlaybackState.STOPPED, null)
        showConnectionError(context)
    }

    /**
     * Any other error code shows nothing, but the bearer is cleared in every case, so play() will
     * not prepare the failed bearer again.
     */
    private fun handlePlaybackError(context: Context, errorCode: ErrorCode) {
        when (errorCode) {
            ErrorCode.PLAYBACK_ERROR -> this.showPlaybackError(context)
            ErrorCode.CONNECTION_ERROR -> this.showConnectionError(context)
            else -> {
                // Ignore unknown error
            }
        }
        bearer = null
    }

    private fun showPlaybackError(context: Context) {
        reportError(
            context.getString(R.string.playback_error),
            ErrorCode.PLAYBACK_ERROR
        )
    }

    private fun showConnectionError(context: Context) {
        reportError(
            context.getString(R.string.connectivity_error),
            ErrorCode.CONNECTION_ERROR
        )
    }

    /**
     * Listeners read the text under "error_message" and the numeric ErrorCode value under
     * "error_code" from the ERROR event's Bundle.
     */
    private fun reportError(errorMessage: String, errorCode: ErrorCode) {
        logError(this, "Exception: $errorMessage")
        val b = Bundle()
        b.putString("error_message", errorMessage)
        b.putInt("error_code", errorCode.value)

        sendPlayerEvent(PlaybackEventType.ERROR, bundle = b)
    }

    /**
     * Duplicates are ignored, so each listener receives every event only once.
     */
    fun addListener(listener: PlayerEventListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun pause() {
        logDebug(this, "pause")

        // Only local sources keep their position on pause. Anything else is stopped but keeps
        // its bearer and service, so play() prepares it again.
        if (currentSource.isLocal) {
            player?.playWhenReady = false
        } else {
            logDebug(this, "content is not seekable or window is not large enough, stop instead.")
            player?.stop()
        }
    }

    /**
     * An idle or ended player needs a new media source, so the stored bearer is prepared again
     * with playback on; a buffering or ready player only has its playWhenReady set.
     */
    fun play() {
        logDebug(this, "play")

        // 4 = ended, 1 = idle
        val isEnded = player?.playbackState == 4
        val isIdle = player?.playbackState == 1

        if (isEnded || isIdle) {
            val bearer = bearer

            // A streamed bearer without a context is not prepared again, and one that is offline
            // only shows a connection error; a local bearer is always prepared again, and
            // prepareBearer handles a null context itself.
            if (bearer is JoinBearer) {
                val context = getAppContext()
                if (context != null) {
                    if (!isOnline(context)) {
                        showConnectionError(context)

                    } else {
                        prepareJoinBearer(
                            bearer,
                            currentSource,
                            currentService,
                            this.pendingSeek,
                            true
                        )
                    }
                }
            } else if (bearer is LeaveBearer) {
                prepareBearer(
                    getAppContext(),
                    bearer,
                    currentSource,
                    currentService,
                    this.pendingSeek,
                    true
                )
            }
        } else {
            player?.playWhenReady = true
        }
    }

    /**
     * Listeners are cleared before the player is released, so the release notice inside
     * detachPlayerListeners reaches no timeline listener.
     */
    fun releaseAll() {
        listeners.clear()
        timelineListeners.clear()
        detachPlayerListeners()

        this.bearer = null

    }

    fun removeListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    fun seekTo(offsetInMilliSeconds: Long) {
        logDebug(this, "seekTo $offsetInMilliSeconds")

        player?.seekTo(offsetInMilliSeconds)
    }

    /**
     * Example: at volume 0.8, mute saves 0.8 and sets 0; a second mute sees 0 and keeps 0.8;
     * unmute restores 0.8. Without a player, -1 is saved and neither call changes anything.
     */
    fun setMute(mute: Boolean) {
        logDebug(this, "setMute $mute")

        if (mute) {
            val volume = player?.volume ?: -1f
            // An already muted player keeps the volume saved before it.
            if (volume != 0f) {
                savedVolume = volume
            }
            if (savedVolume >= 0f) {
                player?.volume = 0f
            }
        } else if (savedVolume >= 0f) {
            player?.volume = savedVolume
        }
    }

    /**
     * Speeds of 0 or below become 0.1, so -2 plays at 0.1; the current pitch is kept when the
     * player has parameters.
     */
    fun setPlaybackSpeed(speed: Float) {
        logDebug(this, "setPlaybackSpeed : $speed")

        var currentSpeed = speed
        // check if speed is not positive and override.
        if (currentSpeed <= 0f) {
            logWarn(this, "speed $currentSpeed, is too low for exoplayer, increasing to 0.1}")
            currentSpeed = 0.1f
        }
        val params = player?.playbackParameters
        player?.playbackParameters =
            if (params == null) {
                PlaybackParameters(currentSpeed)
            } else {
                PlaybackParameters(currentSpeed, params.pitch)
            }
    }

    /**
     * Unlike pause(), this also drops the bearer and resets the service, so a later play() has
     * nothing to prepare.
     */
    fun stop() {
        logDebug(this, "stop")
        player?.stop()

        this.bearer = null
        currentService = DefaultMediaService()
    }

    /**
     * Without an app context no player is built, and the getters above then return their fallback
     * values.
     */
    fun createPlayer() {
        val appContext = getAppContext()
        if (appContext != null) {
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(appContext, trackSelectionFactory)

            // create load control
            val loadControl = DefaultRenderersFactory(appContext)
            // The renderers factory turns on extension renderers, so decoders from bundled
            // ExoPlayer extensions are used when they are available.
            loadControl.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

            player = SimpleExoPlayer.Builder(appContext, loadControl)
                .setTrackSelector(trackSelector)
                .setLoadControl(DefaultLoadControl())
                .build()

            player?.setAudioAttributes(AudioAttributes.Builder().setUsage(1).setContentType(2).build(), true)

            // add myself as listener to communicate with the player; metadata arrives through the
            // player listener as well
            player?.addListener(this)
            player?.addAnalyticsListener(this)

            // Timeline listeners are told about each new player, so they can attach to it after
            // every reset.
            player?.let {
                notifyPlayerAttached(it)
            }
        }
    }

    /**
     * Releasing makes the player unusable, so every prepare has to go through createPlayer again;
     * listeners are removed first so the released player sends no more callbacks here.
     */
    fun detachPlayerListeners() {
        player?.removeListener(this)
        player?.removeAnalyticsListener(this)
        player?.release()
        notifyPlayerReleased()
    }

    private fun resetPlayer() {
        pendingSeek = -1
        detachPlayerListeners()
        createPlayer()
    }

    /**
     * Every event carries the type of the current source, which is the one from the last prepare
     * or the initial default.
     */
    private fun sendPlayerEvent(
        playerEventType: PlaybackEventType = PlaybackEventType.UNKNOWN,
        playbackState: PlaybackState = PlaybackState.UNKNOWN,
        bundle: Bundle? = null
    ) {
        val playbackEvent = PlaybackEvent(
            this,
            playerEventType,
            playbackState,
            currentSource.type,
            bundle
        )
        // notify all listeners
        for (listener in listeners) {
            listener.playerEventReceived(playbackEvent)
        }
    }

    private fun sendPlaybackEvent(playbackState: PlaybackState, bundle: Bundle? = null) {
        sendPlayerEvent(PlaybackEventType.PLAYBACK, playbackState, bundle)
    }

    /**
     * The returned factory hands the same ContentUriDataSource instance to every caller that asks
     * for one.
     */
    private fun createIpsSourceFactory(
        context: Context,
        uri: Uri
    ): DataSource.Factory {
        val dataSpec = DataSpec(uri)
        val ipsDataSource = ContentUriDataSource(context, dataSpec)
        return DataSource.Factory { ipsDataSource }
    }

    fun isRetryEnabled(): Boolean {
        return retryEnabled
    }

    private fun getAppContext(): Context? {
        return ContextHolder.context.get()
    }

    /**
     * Any IndexOutOfBoundsException from the player is logged and counts as not dynamic.
     */
    private fun isDynamicContent(): Boolean {
        // exoplayer may throw an IndexOutOfBoundsException when retrieving the current window.
        return try {
            player?.isCurrentMediaItemDynamic ?: false
        } catch (e: java.lang.IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is dynamic")
            false
        }
    }

    /**
     * Example: a seekable item whose dynamic window lasts 900000 ms counts as seekable, while a
     * seekable static item does not, because isLongLiveWindow also requires dynamic content.
     */
    private fun isSeekableContent(): Boolean {
        // exoplayer may throw an IndexOutOfBoundsException when retrieving the current window.
        return try {
            (player?.isCurrentMediaItemSeekable ?: false) && isLongLiveWindow()
        } catch (e: java.lang.IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is seekable")
            false
        }
    }

    /**
     * The check is strict, so a window of exactly 600000 ms gives false; an unset duration, which
     * ExoPlayer reports as a large negative value, also gives false.
     */
    private fun isLongLiveWindow(): Boolean {
        player?.let { p ->
            if (isDynamicContent() && p.isCurrentMediaItemSeekable) {
                val window = Timeline.Window()
                p.currentTimeline.getWindow(p.currentMediaItemIndex, window)
                val lengthInTime = window.durationMs
                return 600000L < lengthInTime
            }
        }
        return false
    }

    private fun notifyPlayerAttached(player: SimpleExoPlayer) {
        timelineListeners.forEach {
            it.onPlayerAttached(player)
        }
    }

    private fun notifyPlayerReleased() {
        timelineListeners.forEach {
            it.onPlayerReleased()
        }
    }

    /**
     * Example: playWhenReady false gives PAUSED in every state, even idle; true gives PLAYING at
     * 3, BUFFERING at 2, STOPPED at 1 or 4, and UNKNOWN for any other value.
     */
    private fun mapPlaybackState(playWhenReady: Boolean, playbackState: Int): PlaybackState {

        // 1 = idle, 2 = buffering, 3 = ready, 4 = ended
        if (playWhenReady && playbackState == 3) {
            logDebug(this, "PLAYING")
            return PlaybackState.PLAYING
        } else if (playWhenReady) {
            when (playbackState) {
                2 -> {
                    logDebug(this, "BUFFERING")
                    return PlaybackState.BUFFERING
                }

                1 -> {
                    logDebug(this, "IDLE")
                    return PlaybackState.STOPPED
                }

                4 -> {
                    logDebug(this, "ENDED")
                    return PlaybackState.STOPPED
                }

                else -> {
                    logDebug(this, "UNKNOWN")
                    return PlaybackState.UNKNOWN
                }
            }
        } else {
            logDebug(this, "PAUSED")
            return PlaybackState.PAUSED
        }
    }

    /**
     * Only ICY entries become events; ID3 text frames are logged and other entry types are
     * skipped.
     */
    override fun onMetadata(metadata: Metadata) {
        logDebug(this, "onMetadata : $metadata")

        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)

            if (entry is TextInformationFrame) {
                logInfo(
                    this,
                    "id : ${entry.id}, value : ${entry.values}"
                )

            } else if (entry is IcyInfo) {
                handleIcyMetadata(entry)
            }
        }
    }

    /**
     * The raw ICY bytes are decoded as UTF-8; listeners read the title, URL and type under the
     * keys exactly as written here.
     */
    private fun handleIcyMetadata(metaData: IcyInfo) {
        logDebug(this, String.format("onIcyMetaData: %s", metaData.toString()))

        val bundle = Bundle()
        bundle.putString("metadata", String(metaData.rawMetadata, Charsets.UTF_8))
        bundle.putString("metadata_title", metaData.title)
        bundle.putString("metadata_url", metaData.url)
        bundle.putInt("metatdata_type", MetadataType.PLAIN_TEXT.ordinal)

        sendPlayerEvent(
            PlaybackEventType.METADATA,
            bundle = bundle
        )
    }

    /**
     * Forwards each new audio session id so listeners can attach audio effects to it.
     */
    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        val b = Bundle()
        b.putInt("audio_session_id", audioSessionId)
        sendPlayerEvent(
            PlaybackEventType.NEW_AUDIO_SESSION_ID,
            bundle = b
        )
    }

    /**
     * The same error is reported as a connection error when offline and as a playback error
     * otherwise; with no context nothing is reported and the bearer is kept.
     */
    override fun onPlayerError(error: PlaybackException) {
        logError(
            this,
            "onPlayerError() ${
                error.message
            }"
        )

        val context = getAppContext()
        if (context != null) {
            if (!isOnline(context)) {
                handlePlaybackError(context, ErrorCode.CONNECTION_ERROR)
            } else {
                handlePlaybackError(context, ErrorCode.PLAYBACK_ERROR)
            }
        }
    }

    private fun isPlaybackEnded(playWhenReady: Boolean, playbackState: Int): Boolean {
        // 4 = ended
        return playWhenReady && playbackState == 4
    }

    /**
     * Receives the player after every createPlayer and a notice on every release.
     */
    interface TimelineListener {
        fun onPlayerAttached(player: ExoPlayer)
        fun onPlayerReleased()
    }

    /**
     * Sets the minimum retry count for every data type to minRetries; everything else follows
     * DefaultLoadErrorHandlingPolicy.
     */
    inner class RetryPolicy(private val minRetries: Int, private val retryDelayMs: Long) : DefaultLoadErrorHandlingPolicy() {

        override fun getMinimumLoadableRetryCount(dataType: Int): Int {
            return minRetries
        }
    }

    /**
     * Opens and closes the file once to check it, and returns null when FileDataSource cannot open
     * it, so a missing or unreadable file is reported before any player load starts.
     */
    private fun createFileSourceFactory(
        uri: Uri
    ): DataSource.Factory? {
        val dataSpec = DataSpec(uri)
        val fileDataSource = FileDataSource()

        try {
            fileDataSource.open(dataSpec)
            fileDataSource.close()
        } catch (e: FileDataSource.FileDataSourceException) {
            logErrorWithThrowable(this, e, "Error creating file datasource")
            return null
        }
        // The factory always hands out this one instance.
        return DataSource.Factory { fileDataSource }
    }
}
