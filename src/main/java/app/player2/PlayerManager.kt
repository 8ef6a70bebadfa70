package app.player2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.connectivity.isOnlineOf
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarn
import app.util.log.logWarnWithThrowable
import b6.f_2
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import f7.n_2
import f7.v_2
import f7.w_2
import gy.y_2
import gy.z_2
import j5.c1_2
import j5.f1_2
import j5.j_2
import j5.l_2
import j5.m_2
import j5.p1_2
import j5.r0_2
import j5.s1_2
import j6.e0_2
import media.types.hasPlayableSource
import media.types.isContentStream
import media.types.isDashSource
import media.types.isFileStream
import media.types.isHlsSource
import media.types.isLocalSource
import app.model.player.Bearer
import app.model.player.ErrorCode
import app.model.player.JoinBearer
import app.model.player.LeaveBearer
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.MetadataType
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import service.DefaultMediaService

internal class PlayerManager(
    private var retryEnabled: Boolean = true,
    private var retryTimeoutMs: Long = 1000,
    private var retryCount: Int = 3,
    autoPlay: Boolean = true,
    private var userAgent: String? = System.getProperty("http.agent"),
    private var headers: Map<String, String> = HashMap()
) : f1_2.a_2, f_2, k5.c_2 {
    private var bearer: Bearer? = null
    private var player: p1_2? = null
    private val listeners = ArrayList<PlayerEventListener>()
    private val timelineListeners = ArrayList<TimelineListener>()

    /**
     * -1 means no volume has been saved.
     */
    private var savedVolume: Float = -1f

    /**
     * Built once from the constructor values.
     */
    private val retryPolicy = RetryPolicy(retryCount, retryTimeoutMs)

    /**
     * -1 means no seek is pending.
     */
    private var pendingSeek: Long = -1
    private var currentSource: Source = DefaultMediaService.MediaSource()
    private var currentService: MediaService = DefaultMediaService()

    companion object {
        private val client: y_2 = y_2()
    }

    fun getCurrentPeriodIndex(): Int? {
        return player?.N0()
    }

    fun getBearer(): Bearer? {
        return bearer
    }

    fun getCurrentWindowIndex(): Int {
        return player?.W() ?: 0
    }

    fun getCurrentPosition(): Long {
        return player?.d() ?: 0L
    }

    fun getDuration(): Long {
        // -1 with no player; callers must not treat it as a length.
        return player?.duration ?: -1L
    }

    fun getPlaybackSpeed(): Float {
        return player?.e()?.a ?: 1f
    }

    fun getPlaybackStateEnum(): PlaybackState {
        return player?.let {
            mapPlaybackState(it.h(), it.playbackState)
        } ?: PlaybackState.STOPPED
    }

    fun getBufferedPosition(): Long {
        return player?.U() ?: -1L
    }

    fun getWindowStartTime(): Long {
        return player?.run {
            // An empty timeline yields -1, the same as having no player.
            if (M().q())
                -1L
            else {
                val window = s1_2.c_2()
                M().n(t(), window)
                window.f
            }
        } ?: -1L
    }

    fun addTimelineListener(listener: TimelineListener) {
        // Duplicate registrations are ignored.
        if (timelineListeners.contains(listener)) return
        timelineListeners.add(listener)
    }

    override fun Q(playWhenReady: Boolean, playbackState: Int) {
        logDebug(this, "onPlayerStateChanged ($playWhenReady, $playbackState)")

        // Availability of an IP source is recomputed on every state change. It is true only for
        // dynamic content that is seekable and whose window is longer than ten minutes.
        if (currentSource.getType() == SourceType.IP) {
            val available = isDynamicContent() && isSeekableContent()
            currentSource.setAvailable(available)
            currentSource.setAvailable(available)
        }

        // 1 = idle
        if (playbackState == 1) {
            val context = getAppContext()
            if (context != null && bearer is JoinBearer) {
                if (!isOnlineOf(context)) {
                    handlePlaybackError(context, ErrorCode.CONNECTION_ERROR)
                }
            }
        }

        sendPlaybackEvent(mapPlaybackState(playWhenReady, playbackState))

        // COMPLETE is sent after the matching playback event, and only when playWhenReady is true
        // and the state is ended (4).
        if (isPlaybackEnded(playWhenReady, playbackState)) {
            sendPlayerEvent(PlaybackEventType.COMPLETE)
        }

        // 3 = ready
        if (playbackState == 3) {
            // The deferred seek runs only once the player reports ready (3), and is then reset to
            // -1 so it fires once. Only values above 0 are ever stored, so a requested start at 0
            // is never deferred.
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

        // resetPlayer sets pendingSeek to -1, so the caller's seek has to be stored after it, not
        // before.
        resetPlayer()

        if (pendingSeek > 0L) {
            this.pendingSeek = pendingSeek
        }

        this.bearer = bearer
        currentSource = src
        currentService = service

        logDebug(this, "mediaURI ${bearer.a()}")
        logDebug(this, "mimeType: ${bearer.mimeType}")

        val mediaURI = bearer.a()

        if (mediaURI != null && bearer.isLocalSource()) {

            // File streams get a file factory, and content streams need a context. Any other case
            // leaves the factory null, which is reported as a playback error.
            val factory: f7.k_2.a_2? = if (bearer.isFileStream()) {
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
                    j6.m0_2.b_2(factory, extractorsFactory)

                // The retry policy is attached only while retryEnabled is true.
                val factoryWithMediaSourceFactory =
                    if (isRetryEnabled()) mediaSourceFactory.b(
                        retryPolicy
                    ) else mediaSourceFactory
                var mediaURL: Uri? = null
                bearer.a()?.let {
                    val mediaSource = factoryWithMediaSourceFactory.c(r0_2.b(it))
                    this.player?.x(playWhenReady)
                    this.player?.a1(mediaSource)
                    this.player?.T0()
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
        logDebug(this, "init $bearer")
        logInfo(this, "play when ready : $playWhenReady")

        val context = getAppContext()
        // A missing app context is treated as online, so preparation still goes ahead. When
        // offline, bearer, source and service keep their previous values.
        if (context == null || isOnlineOf(context)) {
            // resetPlayer sets pendingSeek to -1, so the caller's seek has to be stored after this
            // call.
            resetPlayer()

            if (pendingSeek > 0L) {
                this.pendingSeek = pendingSeek
            }

            this.bearer = bearer
            currentSource = src
            currentService = service

            logDebug(this, "mediaURL ${bearer.mediaUrl}")
            logDebug(this, "mimeType: ${bearer.mimeType}")

            if (bearer.hasPlayableSource()) {
                // A derived client is built from the shared one with the protocol list limited to
                // HTTP_1_1; the shared instance is left unchanged.
                val client = PlayerManager.client.A().H(listOf(z_2.HTTP_1_1)).b()
                val dataSourceFactory = StreamDataSourceFactory(client, userAgent, headers)

                val mediaSourceFactory: e0_2 = if (bearer.isHlsSource()) {
                    logDebug(this, "Source is HLS")
                    val factory = HlsMediaSource.Factory(dataSourceFactory)
                    if (isRetryEnabled()) factory.b(retryPolicy) else factory
                } else if (bearer.isDashSource()) {
                    logDebug(this, "Source is DASH")
                    val factory = DashMediaSource.Factory(dataSourceFactory)
                    if (isRetryEnabled()) factory.b(retryPolicy) else factory
                } else {
                    logDebug(this, "Source is Other (AAC+, MP3)")
                    val extractorsFactory = ExtractorsProvider()
                    val factory = j6.m0_2.b_2(dataSourceFactory, extractorsFactory)
                    if (isRetryEnabled()) factory.b(retryPolicy) else factory
                }

                var mediaURL: String? = null
                bearer.mediaUrl?.let {
                    val mediaSource = mediaSourceFactory.c(r0_2.b(Uri.parse(it)))
                    this.player?.x(playWhenReady)
                    this.player?.a1(mediaSource)
                    this.player?.T0()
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
            return
        }

        // Offline listeners get a STOPPED playback event first and then the error event. The
        // context is non-null here because the branch above covers null.
        sendPlayerEvent(PlaybackEventType.PLAYBACK, PlaybackState.STOPPED, null)
        showConnectionError(context)
    }

    private fun handlePlaybackError(context: Context, errorCode: ErrorCode) {
        when (errorCode) {
            ErrorCode.PLAYBACK_ERROR -> this.showPlaybackError(context)
            ErrorCode.CONNECTION_ERROR -> this.showConnectionError(context)
            else -> {
                // Ignore unknown error
            }
        }
        // Every error path clears bearer, so a later play() from idle or ended finds neither
        // bearer type and prepares nothing.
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

    private fun reportError(errorMessage: String, errorCode: ErrorCode) {
        logError(this, "Exception: $errorMessage")
        val b = Bundle()
        b.putString("error_message", errorMessage)
        b.putInt("error_code", errorCode.value)

        sendPlayerEvent(PlaybackEventType.ERROR, bundle = b)
    }

    fun addListener(listener: PlayerEventListener) {
        // Duplicate registrations are ignored.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun pause() {
        logDebug(this, "pause")

        // Only local sources keep their position on pause. Anything else is stopped, which also
        // clears bearer and resets the service.
        if (currentSource.isLocal()) {
            player?.x(false)
        } else {
            logDebug(this, "content is not seekable or window is not large enough, stop instead.")
            stop()
        }
    }

    fun play() {
        logDebug(this, "play")

        // 4 = ended, 1 = idle
        val isEnded = player?.playbackState == 4
        val isIdle = player?.playbackState == 1

        if (isEnded || isIdle) {
            val bearer = bearer

            if (bearer is JoinBearer) {
                val context = getAppContext()
                if (context != null) {
                    if (!isOnlineOf(context)) {
                        showConnectionError(context)

                    } else {
                        // this.pendingSeek is read here as an argument before prepareJoinBearer
                        // resets the field, so a seek that was still pending survives the
                        // re-prepare.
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
            player?.x(true)
        }
    }

    fun releaseAll() {
        listeners.clear()
        timelineListeners.clear()
        // Both listener lists are cleared first, so the release notification reaches no timeline
        // listener.
        detachPlayerListeners()

        this.bearer = null

    }

    fun removeListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    fun seekTo(offsetInMilliSeconds: Long) {
        logDebug(this, "seekTo $offsetInMilliSeconds")

        player?.a0(offsetInMilliSeconds)
    }

    fun setMute(mute: Boolean) {
        logDebug(this, "setMute $mute")

        if (mute) {
            // With no player this stores -1, and a later unmute then does nothing.
            savedVolume = player?.P0() ?: -1f
            if (savedVolume >= 0f) {
                player?.i1(0f)
            }
        } else if (savedVolume >= 0f) {
            player?.i1(savedVolume)
        }
    }

    fun setPlaybackSpeed(speed: Float) {
        logDebug(this, "setPlaybackSpeed : $speed")

        var currentSpeed = speed
        // check if speed is not positive and override.
        if (currentSpeed <= 0f) {
            logWarn(this, "speed $currentSpeed, is too low for exoplayer, increasing to 0.1}")
            currentSpeed = 0.1f
        }
        val params = player?.e()
        player?.b1(
            if (params == null) {
                c1_2(currentSpeed)
            } else {
                c1_2(currentSpeed, params.b)
            }
        )
    }

    fun stop() {
        logDebug(this, "stop")
        player?.b0()

        this.bearer = null
        currentService = DefaultMediaService()
    }

    fun createPlayer() {
        val appContext = getAppContext()
        // Without an app context no player is created and no attach notification is sent.
        if (appContext != null) {
            val trackSelectionFactory = c7.a_2.d_2()
            val trackSelector = c7.f_2(appContext, trackSelectionFactory)

            // create load control
            val loadControl = l_2(appContext)
            loadControl.i(1)

            player = p1_2.b_2(appContext, loadControl)
                .x(trackSelector)
                .w(j_2())
                .u()

            player?.Z0(l5.d_2.b_2().c(1).b(2).a(), true)

            // add myself as listener to communicate with the player
            player?.I0(this)
            player?.u(this)
            player?.H0(this)

            player?.let {
                notifyPlayerAttached(it)
            }
        }
    }

    fun detachPlayerListeners() {
        player?.r(this)
        player?.V0(this)
        player?.U0()
        // This fires even when no player exists, so timeline listeners can get a release without a
        // preceding attach.
        notifyPlayerReleased()
    }

    private fun resetPlayer() {
        pendingSeek = -1
        detachPlayerListeners()
        // The old player's listeners are detached before the new one is created, so timeline
        // listeners always see onPlayerReleased before onPlayerAttached.
        createPlayer()
    }

    private fun sendPlayerEvent(
        playerEventType: PlaybackEventType = PlaybackEventType.UNKNOWN,
        playbackState: PlaybackState = PlaybackState.UNKNOWN,
        bundle: Bundle? = null
    ) {
        val playbackEvent = PlaybackEvent(
            this,
            playerEventType,
            playbackState,
            currentSource.getType(),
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

    private fun createIpsSourceFactory(
        context: Context,
        uri: Uri
    ): f7.k_2.a_2 {
        val dataSpec = n_2(uri)
        val ipsDataSource = ContentUriDataSource(context, dataSpec)
        // The factory always returns this single instance; it is not rebuilt for each request.
        return f7.k_2.a_2 { ipsDataSource }
    }

    fun isRetryEnabled(): Boolean {
        return retryEnabled
    }

    private fun getAppContext(): Context? {
        return AppContextHolder.getContextReference().get()
    }

    private fun isDynamicContent(): Boolean {
        // exoplayer may throw an IndexOutOfBoundsException when retrieving the current window.
        return try {
            player?.Z() ?: false
        } catch (e: java.lang.IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is dynamic")
            false
        }
    }

    private fun isSeekableContent(): Boolean {
        // exoplayer may throw an IndexOutOfBoundsException when retrieving the current window.
        return try {
            (player?.m() ?: false) && isLongLiveWindow()
        } catch (e: java.lang.IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is seekable")
            false
        }
    }

    private fun isLongLiveWindow(): Boolean {
        player?.let { p ->
            if (isDynamicContent() && p.m()) {
                val window = s1_2.c_2()
                p.M().n(p.t(), window)
                val lengthInTime = window.c()
                // 600000 ms is ten minutes. A 15 minute window (900000 ms) passes, and a window of
                // exactly 10 minutes does not.
                return 600000L < lengthInTime
            }
        }
        return false
    }

    private fun notifyPlayerAttached(player: p1_2) {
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
     * A false playWhenReady maps to PAUSED whatever the state, so an idle player with
     * playWhenReady false reports PAUSED, not STOPPED. Idle and ended map to STOPPED only while
     * playWhenReady is true.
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

    override fun w(metadata: b6.a_2) {
        logDebug(this, "onMetadata : $metadata")

        for (i in 0 until metadata.d()) {
            val entry = metadata.c(i)

            // These entries are only logged; no event is sent for them.
            if (entry is g6.m_2) {
                logInfo(
                    this,
                    "id : ${entry.i}, value : ${entry.r}"
                )

            } else if (entry is f6.c_2) {
                handleIcyMetadata(entry)
            }
        }
    }

    private fun handleIcyMetadata(metaData: f6.c_2) {
        logDebug(this, String.format("onIcyMetaData: %s", metaData.toString()))

        val bundle = Bundle()
        // The raw metadata bytes are decoded as UTF-8.
        bundle.putString("metadata", String(metaData.i, Charsets.UTF_8))
        bundle.putString("metadata_title", metaData.q)
        bundle.putString("metadata_url", metaData.r)
        bundle.putInt("metatdata_type", MetadataType.PLAIN_TEXT.ordinal)

        sendPlayerEvent(
            PlaybackEventType.METADATA,
            bundle = bundle
        )
    }

    override fun L(eventTime: k5.c_2.a_2, audioSessionId: Int) {
        val b = Bundle()
        b.putInt("audio_session_id", audioSessionId)
        sendPlayerEvent(
            PlaybackEventType.NEW_AUDIO_SESSION_ID,
            bundle = b
        )
    }

    override fun a0(error: m_2) {
        logError(
            this,
            "onPlayerError() ${
                error.message
            }"
        )

        // The error is classified by connectivity at the moment it arrives. Without a context
        // nothing is reported and bearer is kept.
        val context = getAppContext()
        if (context != null) {
            if (!isOnlineOf(context)) {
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

    interface TimelineListener {
        fun onPlayerAttached(player: p1_2)
        fun onPlayerReleased()
    }

    inner class RetryPolicy(private val minRetries: Int, private val retryDelayMs: Long) : v_2() {

        /**
         * The same count is returned for every data type.
         */
        override fun d(dataType: Int): Int {
            return minRetries
        }
    }

    private fun createFileSourceFactory(
        uri: Uri
    ): f7.k_2.a_2? {
        val dataSpec = n_2(uri)
        val fileDataSource = w_2()

        // The file is opened here, so a failure surfaces now as null instead of later during
        // playback.
        try {
            fileDataSource.i(dataSpec)
        } catch (e: w_2.a_2) {
            logErrorWithThrowable(this, e, "Error creating file datasource")
            return null
        }
        // The factory always hands out this one already-opened instance.
        return f7.k_2.a_2 { fileDataSource }
    }
}
