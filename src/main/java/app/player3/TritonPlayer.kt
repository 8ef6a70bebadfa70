package app.player3

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import app.connectivity.NetworkUtils
import f7.v_2
import f7.w_2
import j5.c1_2
import j5.e1_2
import j5.f1_2
import j5.m_2
import j5.n0_2
import j5.p1_2
import j5.r0_2
import j5.s1_2
import j6.m0_2
import j6.r_2
import j6.w0_2
import java.io.IOException
import l5.d_2
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import media.isContentStream
import media.isFileStream
import media.isLocalSource
import model.Bearer
import app.model.player.ErrorCode
import model.MediaService
import model.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import model.StreamBearer
import pt.c_2
import pt.n_2
import service.ServiceInfo

/**
 * Plays Triton streams with the Triton stream player and other streams with the media player.
 */
class TritonPlayer(private var config: TritonConfig) :
    c_2.a_2, c_2.c_3, c_2.b_2, c_2.d_2, b6.f_2, f1_2.a_2, k5.c_2 {

    private var player: p1_2? = null
    private var tritonPlayer: n_2? = null
    private var bearer: Bearer? = null
    private var listeners: MutableList<PlayerEventListener> = ArrayList()
    private var volumeBeforeMute = -1f // -1 == no volume stored
    private val retryPolicy = RetryPolicy(config)
    private var pendingSeekMs = -1L
    private var source: Source = ServiceInfo.SourceInfo()
    private var service: MediaService = ServiceInfo()

    private fun releasePlayer() {
        player?.r(this)
        player?.V0(this)
        player?.U0()
        player = null
    }

    private fun releaseTritonPlayer() {
        // Clears the four slots that playTritonBearer set to this before the final call, so the
        // released instance holds no reference back here.
        tritonPlayer?.E(null)
        tritonPlayer?.G(null)
        tritonPlayer?.F(null)
        tritonPlayer?.H(null)
        tritonPlayer?.C()
        tritonPlayer = null
    }

    private fun notifyPlayerEvent(
        type: PlaybackEvent.PlaybackEventType = PlaybackEvent.PlaybackEventType.UNKNOWN,
        state: PlaybackEvent.PlaybackState = PlaybackEvent.PlaybackState.UNKNOWN,
        bundle: Bundle? = null
    ) {
        val event = PlaybackEvent(this, type, state, source.type, bundle)
        listeners.forEach { it.playerEventReceived(event) }
    }

    private fun notifyPlaybackEvent(
        state: PlaybackEvent.PlaybackState,
        bundle: Bundle? = null
    ) {
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.PLAYBACK, state, bundle)
    }

    private fun reportConnectionError(context: Context) {
        val message = context.getString(R.string.connectivity_error)
        reportError(message, ErrorCode.CONNECTION_ERROR)
    }

    private fun reportError(message: String, errorCode: ErrorCode) {
        logError(this, "Exception: $message")
        val bundle = Bundle().apply {
            putString("error_message", message)
            putInt("error_code", errorCode.value)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.ERROR, bundle = bundle)
    }

    private fun reportPlaybackError(context: Context) {
        val message = context.getString(R.string.playback_error)
        reportError(message, ErrorCode.PLAYBACK_ERROR)
    }

    private fun toPlayerState(playWhenReady: Boolean, state: Int): PlaybackEvent.PlaybackState {
        // When playWhenReady is false the result is always PAUSED, even for states 1 and 4. States
        // 4 and 1 both map to STOPPED.
        return if (playWhenReady && state == 3) {
            logDebug(this, "PLAYING")
            PlaybackEvent.PlaybackState.PLAYING
        } else if (playWhenReady) {
            when (state) {
                4 -> {
                    logDebug(this, "ENDED")
                    PlaybackEvent.PlaybackState.STOPPED
                }
                2 -> {
                    logDebug(this, "BUFFERING")
                    PlaybackEvent.PlaybackState.BUFFERING
                }
                1 -> {
                    logDebug(this, "IDLE")
                    PlaybackEvent.PlaybackState.STOPPED
                }
                else -> {
                    logDebug(this, "UNKNOWN")
                    PlaybackEvent.PlaybackState.UNKNOWN
                }
            }
        } else {
            logDebug(this, "PAUSED")
            PlaybackEvent.PlaybackState.PAUSED
        }
    }

    /**
     * Maps Triton player states. 203 is the only state that yields PLAYING, 201 maps to BUFFERING,
     * and unlisted values map to UNKNOWN.
     */
    private fun toTritonState(state: Int): PlaybackEvent.PlaybackState {
        return when (state) {
            203 -> {
                logDebug(this, "PLAYING")
                PlaybackEvent.PlaybackState.PLAYING
            }
            205 -> {
                logDebug(this, "STOPPED")
                PlaybackEvent.PlaybackState.STOPPED
            }
            206 -> {
                logDebug(this, "PAUSED")
                PlaybackEvent.PlaybackState.PAUSED
            }
            201 -> {
                logDebug(this, "CONNECTING")
                PlaybackEvent.PlaybackState.BUFFERING
            }
            else -> {
                logDebug(this, "UNKNOWN")
                PlaybackEvent.PlaybackState.UNKNOWN
            }
        }
    }

    private fun createIpsDataSourceFactory(
        context: Context,
        uri: Uri
    ): f7.k_2.a_2 {
        val dataSpec = f7.n_2(uri)
        val ipsDataSource = IpsDataSource(context, dataSpec)
        // Every call of the factory returns the same IpsDataSource instance.
        return f7.k_2.a_2 {
            ipsDataSource
        }
    }

    private fun createFileDataSourceFactory(uri: Uri): f7.k_2.a_2? {
        val dataSpec = f7.n_2(uri)
        val fileDataSource = w_2()
        try {
            // The file is opened here, so an unreadable file fails before playback starts. The
            // returned factory hands out this one opened instance on every call.
            fileDataSource.i(dataSpec)
        } catch (e: w_2.a_2) {
            logErrorWithThrowable(this, e, "Error creating file datasource")
            return null
        }
        return f7.k_2.a_2 {
            fileDataSource
        }
    }

    private fun handleError(context: Context, errorCode: ErrorCode) {
        when (errorCode) {
            ErrorCode.PLAYBACK_ERROR -> {
                reportPlaybackError(context)
            }
            ErrorCode.CONNECTION_ERROR -> {
                reportConnectionError(context)
            }
            else -> {}
        }
        // Clearing the bearer means a later play() cannot reload this stream, even after
        // connectivity returns.
        bearer = null
    }

    private fun initializePlayer() {
        // Without a context no player is created, and every later player?. call does nothing.
        getContext()?.let { context ->
            val trackSelectionFactory = c7.a_2.d_2()
            val trackSelector = c7.f_2(context, trackSelectionFactory)
            val renderersFactory = j5.l_2(context)
            renderersFactory.i(1)
            player = p1_2.b_2(context, renderersFactory)
                .x(trackSelector)
                .w(j5.j_2())
                .u()
            player?.Z0(d_2.b_2().c(1).b(2).a(), true)
            player?.I0(this)
            player?.u(this)
            player?.H0(this)
        }
    }

    private fun isLongDynamicWindow(): Boolean {
        var sliding = false
        val player = player
        if (player != null) {
            if (isDynamicWindow() && player.m()) {
                val window = s1_2.c_2()
                val timeline = player.M()
                timeline.n(player.t(), window)
                // 10 * 60 * 1000 = 600,000 ms; the window must be strictly longer than that.
                if (window.c() > 10 * 60 * 1000L) { // 10 minutes
                    sliding = true
                }
            }
        }
        return sliding
    }

    /**
     * Returns true if the window type is "dynamic".
     * Will return false in case of absent player.
     *
     * @return true if the window type is "dynamic".
     */
    private fun isDynamicWindow(): Boolean {
        // IndexOutOfBoundsException is treated as "not dynamic" so state callbacks keep running.
        return try {
            player?.Z() ?: false
        } catch (e: IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is dynamic")
            false
        }
    }

    /**
     * Returns true if the window type is "dynamic"
     * and the window is longer than 10 minutes.
     *
     * @return true if the window type is "dynamic" and longer than 10 minutes.
     */
    private fun isSeekable(): Boolean {
        // IndexOutOfBoundsException is treated as "not seekable" so state callbacks keep running.
        return try {
            val needsSeeking = player?.m() ?: false
            needsSeeking && isLongDynamicWindow()
        } catch (e: IndexOutOfBoundsException) {
            logWarnWithThrowable(this, e, "Error when determining if window is seekable")
            false
        }
    }


    /**
     * Returns the context, if it is still available.
     */
    private fun getContext(): Context? {
        return ContextHolder.context.get()
    }

    private fun handleIcyMetadata(frame: f6.c_2) {
        logDebug(this, String.format("onIcyMetaData: %s", frame.toString()))
        val bundle = Bundle().apply {
            putString("metadata", String(frame.i, zx.d_2.b))
            putString("metadata_title", frame.q)
            putString("metadata_url", frame.r)
            putInt("metatdata_type", PlaybackEvent.MetadataType.PLAIN_TEXT.ordinal)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.METADATA, bundle = bundle)
    }

    /**
     * Clears any pending seek, releases both players and builds a new media player.
     */
    private fun resetPlayer() {
        pendingSeekMs = -1L
        releasePlayer()
        releaseTritonPlayer()
        initializePlayer()
    }

    /**
     * Release both players.
     */
    private fun releasePlayers() {
        // Clears any pending seek. Neither player is rebuilt.
        pendingSeekMs = -1L
        releaseTritonPlayer()
        releasePlayer()
    }

    fun addListener(listener: PlayerEventListener) {
        // Duplicate registrations are ignored, so each listener receives an event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun release() {
        // Listeners are cleared first; nothing is reported again until a listener is added.
        listeners.clear()
        releaseTritonPlayer()
        releasePlayer()
        bearer = null
    }

    override fun H(streamPlayer: c_2?, state: Int) {
        logDebug(this, "onStateChanged ($state)")
        if (source.type === SourceType.IP) {
            val available = isDynamicWindow() && isSeekable()
            source.isAvailable = available
            source.isAvailable = available
        }

        // On state 202 a connection error is reported only if the device is offline; being online
        // adds nothing here.
        if (state == 202) {
            getContext()?.let { context ->
                if (!NetworkUtils.isOnlineOf(context)) handleError(context, ErrorCode.CONNECTION_ERROR)
            }
        }

        // The playback event goes out before COMPLETE, so listeners see the mapped state first.
        notifyPlaybackEvent(state = toTritonState(state))
        if (state == 200) {
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.COMPLETE)
        }

        // A stored seek is applied once, on the first 203 (mapped to PLAYING), and then cleared so
        // later PLAYING states do not jump back.
        if (state == 203 && pendingSeekMs > 0) {
            seekTo(pendingSeekMs)
            pendingSeekMs = -1L
        }
    }

    override fun L(eventTime: k5.c_2.a_2, sessionId: Int) {
        val bundle = Bundle().apply {
            putInt("audio_session_id", sessionId)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.NEW_AUDIO_SESSION_ID, bundle = bundle)
    }

    override fun N(streamPlayer: c_2?, what: Int, extra: Int) {
        logDebug(this, "onInfo($what,$extra)")
    }

    /**
     * May be null.
     */
    fun getBearer(): Bearer? {
        return bearer
    }

    fun getCurrentWindowIndex(): Int {
        // Falls back to 0 when there is no player.
        return player?.W() ?: 0
    }

    fun getCurrentPosition(): Long {
        // Falls back to 0 when there is no player.
        return player?.d() ?: 0
    }

    override fun Q(playWhenReady: Boolean, state: Int) {
        logDebug(this, "onPlayerStateChanged ($playWhenReady, $state)")
        if (source.type === SourceType.IP) {
            val available = isDynamicWindow() && isSeekable()
            source.isAvailable = available
            source.isAvailable = available
        }

        // On state 1 a connection error is reported only when offline. This also clears the
        // bearer, so play() will not reload it.
        if (state == 1) {
            getContext()?.let { context ->

                if (!NetworkUtils.isOnlineOf(context)) handleError(context, ErrorCode.CONNECTION_ERROR)
            }
        }

        notifyPlaybackEvent(state = toPlayerState(playWhenReady, state))

        // COMPLETE follows the STOPPED playback event only when state is 4 and playWhenReady is
        // true.
        if (isPlaybackEnded(playWhenReady, state)) {
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.COMPLETE)
        }
        // A stored seek is applied once, on the first state 3 (mapped to PLAYING), and then
        // cleared so later ready states do not jump back.
        if (state == 3 && pendingSeekMs > 0) {
            seekTo(pendingSeekMs)
            pendingSeekMs = -1L
        }
    }

    private fun isPlaybackEnded(playWhenReady: Boolean, state: Int): Boolean {
        return playWhenReady && state == 4
    }

    fun getDuration(): Long {
        // The Triton player takes precedence. -1 is returned when neither player exists.
        var duration = tritonPlayer?.l()?.toLong()
        if (duration == null) duration = player?.getDuration() ?: -1
        return duration
    }

    fun getPlaybackSpeed(): Float {
        val params = player?.e()
        // Falls back to a speed of 1.0 when there is no player.
        return params?.a ?: 1.0f
    }

    fun getPlayerState(): PlaybackEvent.PlaybackState {
        var state: PlaybackEvent.PlaybackState? = null
        // The Triton state takes precedence. With no player at all the state is STOPPED.
        tritonPlayer?.let { triton ->
            state = toTritonState(triton.p())
        }
        if (state == null) {
            state = player?.let { player ->
                toPlayerState(player.h(), player.getPlaybackState())
            }
        }
        return state ?: PlaybackEvent.PlaybackState.STOPPED
    }

    fun getBufferedPosition(): Long {
        // The Triton player takes precedence. -1 is returned when neither player exists.
        var buffered = tritonPlayer?.n()?.toLong()
        if (buffered == null) {
            buffered = player?.U() ?: -1
        }
        return buffered
    }

    override fun Z(streamPlayer: c_2?, bundle: Bundle?) {
        logDebug(this, "onCuePointReceived: $bundle")
        // The Triton cue bundle is nested unchanged under "metadata" and tagged with the fixed id
        // "triton_cue_point".
        val metadata = Bundle().apply {
            putString("metadata_id", "triton_cue_point")
            putBundle("metadata", bundle)
            putInt("metatdata_type", PlaybackEvent.MetadataType.BUNDLE.ordinal)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.METADATA, bundle = metadata)
    }

    /**
     * With no context nothing is reported and the bearer is kept. Otherwise the error code depends
     * on connectivity at the moment of the error.
     */
    override fun a0(error: m_2) {
        logError(this, "onPlayerError() ${error.message}")
        getContext()?.let {
            if (NetworkUtils.isOnlineOf(it)) {
                handleError(it, ErrorCode.PLAYBACK_ERROR)
            } else {
                handleError(it, ErrorCode.CONNECTION_ERROR)
            }
        }
    }

    /**
     * @return The start time of the current player timeline window, or -1 if
     * there is no player or the timeline is empty.
     */
    fun getWindowStartTimeMs(): Long {
        val player = player ?: return -1L
        val timeline = player.M()

        // An empty timeline has no window to read, so -1 is returned.
        if (timeline.q()) {
            return  -1L
        }

        val window = s1_2.c_2()
        timeline.n(player.t(), window)
        return window.f
    }

    override fun g0(streamPlayer: c_2?, bundle: Bundle?) {
        logDebug(this, "onMetaDataReceived: $bundle")
    }

    fun isLiveEnabled(): Boolean {
        return config.allowCrossProtocol
    }

    fun isRetryEnabled(): Boolean {
        return config.followRedirects
    }

    fun pause() {
        logDebug(this, "pause")
        // Only local sources are paused in place. Everything else is stopped, which also clears
        // the bearer and service.
        if (source.isLocal) {
            player?.x(false)
            tritonPlayer?.A()
        } else {
            logDebug(this, "content is not seekable or window is not large enough, stop instead.")
            stop()
        }
    }

    fun play() {
        logDebug(this, "play")

        player?.let { player ->
            if (player.getPlaybackState() == 4 || player.getPlaybackState() == 1) {
                val bearer = this.bearer

                // The bearer is null after stop() or handleError(), so neither branch runs and
                // play() has no effect until a new play call.
                if (bearer is MediaSource) {
                    getContext()?.let {
                        if (!NetworkUtils.isOnlineOf(it)) {
                            reportConnectionError(it)
                        } else {
                            playTritonBearer(bearer, source, service, pendingSeekMs)
                        }
                    }
                } else if (bearer is StreamBearer) {
                    playStream(getContext(), bearer, source, service, pendingSeekMs)
                }
            } else  {
                this.player?.x(true)
            }
        }

        // Called whether or not the player branch above ran, and even when the player is null.
        tritonPlayer?.B()
    }

    fun setMute(mute: Boolean) {
        logDebug(this, "setMute $mute")
        if (mute) {
            // -1 means no volume is stored: with no player, volumeBeforeMute becomes -1 and the
            // volume is left unchanged.
            volumeBeforeMute = player?.P0() ?: -1f
            if (volumeBeforeMute >= 0) player?.i1(0f)
        } else {
            // Unmute only restores a volume stored by an earlier mute; with -1 nothing is changed.
            if (volumeBeforeMute >= 0) player?.i1(volumeBeforeMute)
        }
    }

    fun seekTo(timeMs: Long) {
        logDebug(this, "seekTo $timeMs")

        if (tritonPlayer != null) {
            // Milliseconds are narrowed to Int for the Triton player, so values above
            // Int.MAX_VALUE (about 24.8 days) wrap around. The other player is used only when no
            // Triton player exists.
            tritonPlayer?.D(timeMs.toInt())
        } else {
            player?.a0(timeMs)
        }
    }

    fun stop() {
        logDebug(this, "stop")
        tritonPlayer?.I()
        player?.b0()
        bearer = null
        // The service is replaced with a fresh ServiceInfo, but source is kept.
        service = ServiceInfo()
    }

    override fun w(metadata: b6.a_2) {
        // Only ICY entries reach listeners; g6.m_2 entries are only logged, and other entry types
        // are ignored.
        for (i in 0 until metadata.d()) {
            val entry = metadata.c(i)
            when (entry) {
                is g6.m_2 -> {
                    logInfo(this, "id : ${entry.i}, value : ${entry.r}")
                }
                is f6.c_2 -> {
                    handleIcyMetadata(entry)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    fun playTritonBearer(
        bearer: MediaSource,
        source: Source,
        service: MediaService,
        seek: Long,
    ) {
        logDebug(this, "play $bearer")

        val context = getContext()
        // A missing context counts as online, so playback is still attempted. In the else branch
        // the context is non-null and offline, so listeners get STOPPED first and then the
        // connection error.
        if (context == null || NetworkUtils.isOnlineOf(context)) {
            resetPlayer()

            // Set only after resetPlayer(), because resetPlayer() clears pendingSeekMs; a seek of
            // 0 or less is never stored, so playback starts at the default position.
            if (seek > 0) pendingSeekMs = seek
            this.bearer = bearer
            this.source = source
            this.service = service

            // Only TritonStream bearers can be played here. Others are rejected after the bearer
            // and source have already been stored, and the error then clears the bearer.
            if (bearer !is TritonStream) {
                logError(this, "Bearer must be of type ${TritonStream::class.java.simpleName} in order to work with the Triton player")

                getContext()?.let {
                    handleError(it, ErrorCode.PLAYBACK_ERROR)
                }
            } else {
                val settings = bearer.getSettingsCopy()
                logDebug(this, "settings $settings")

                // A context that disappeared since the check above leaves tritonPlayer null
                // without reporting an error.
                getContext()?.also { context ->
                    try {
                        val triton = n_2(context, settings)
                        tritonPlayer = triton
                        triton.E(this)
                        tritonPlayer?.G(this)
                        tritonPlayer?.F(this)
                        tritonPlayer?.H(this)
                        tritonPlayer?.B()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleError(context, ErrorCode.PLAYBACK_ERROR)
                    }
                }
            }
        } else {
            notifyPlayerEvent(
                type = PlaybackEvent.PlaybackEventType.PLAYBACK,
                state = PlaybackEvent.PlaybackState.STOPPED
            )
            reportConnectionError(context)
        }
    }

    fun playStream(
        context: Context?,
        bearer: StreamBearer,
        source: Source,
        service: MediaService,
        seek: Long,
    ) {
        logDebug(this, "play $bearer")

        releasePlayers()
        initializePlayer()

        // Set only after releasePlayers(), because releasePlayers() clears pendingSeekMs; a seek
        // of 0 or less is never stored.
        if (seek > 0) pendingSeekMs = seek

        this.bearer = bearer
        this.source = source
        this.service = service

        logDebug(this, "mediaURI " + bearer.uri)
        logDebug(this, "mimeType: " + bearer.mimeType)

        val mediaUri = bearer.uri
        // Only local sources with a URI are accepted. File streams use the file factory; content
        // streams need a non-null context; anything else gets no factory and fails below.
        if (mediaUri == null || !bearer.isLocalSource()) {
            logError(this, "Invalid Source")
            getContext()?.let {
                handleError(it, ErrorCode.PLAYBACK_ERROR)
            }
        } else {
            val dataSourceFactory: f7.k_2.a_2?
            if (bearer.isFileStream()) {
                dataSourceFactory = createFileDataSourceFactory(mediaUri)
            } else {
                if (!bearer.isContentStream() || context == null) {
                    dataSourceFactory = null
                } else {
                    dataSourceFactory = createIpsDataSourceFactory(context, mediaUri)
                }
            }
            if (dataSourceFactory == null) {
                logError(this, "Datasource could not be created")
                getContext()?.let {
                    handleError(it, ErrorCode.PLAYBACK_ERROR)
                }
            } else {
                val extractorsFactory = StreamExtractorsFactory()
                var mediaSourceFactory = m0_2.b_2(dataSourceFactory, extractorsFactory)
                // The retry policy is attached only when followRedirects is set in the config.
                if (isRetryEnabled()) mediaSourceFactory = mediaSourceFactory.b(retryPolicy)
                val mediaURI = bearer.uri
                if (mediaURI != null) {
                    val mediaSource = mediaSourceFactory.c(r0_2.b(mediaURI))
                    player?.x(true)
                    player?.a1(mediaSource)
                    player?.T0()
                } else {
                    logError(this, "Media URI cannot be null")
                    getContext()?.let {
                        handleError(it, ErrorCode.PLAYBACK_ERROR)
                    }
                }
            }
        }
    }

    override fun A(enabled: Boolean) = e1_2.o(this, enabled)

    override fun B(eventTime: k5.c_2.a_2?, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.V(this, eventTime, decoderCounters)

    override fun C(eventTime: k5.c_2.a_2?, format: n0_2?) = k5.b_2.e(this, eventTime, format)

    override fun D(
        eventTime: k5.c_2.a_2?,
        trackGroups: w0_2?,
        trackSelections: c7.k_2?
    ) = k5.b_2.S(this, eventTime, trackGroups, trackSelections)

    override fun E(
        eventTime: k5.c_2.a_2?,
        loadEventInfo: j6.o_2?,
        mediaLoadData: r_2?
    ) = k5.b_2.z(this, eventTime, loadEventInfo, mediaLoadData)

    override fun F(eventTime: k5.c_2.a_2?, reason: Int) = k5.b_2.J(this, eventTime, reason)

    override fun G(eventTime: k5.c_2.a_2?) = k5.b_2.n(this, eventTime)

    override fun I(
        eventTime: k5.c_2.a_2?,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) = k5.b_2.h(this, eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)

    override fun J(eventTime: k5.c_2.a_2?, isLoading: Boolean) = k5.b_2.u(this, eventTime, isLoading)

    override fun K(eventTime: k5.c_2.a_2?, metadata: b6.a_2?) = k5.b_2.C(this, eventTime, metadata)

    override fun M(eventTime: k5.c_2.a_2?, shuffleModeEnabled: Boolean) = k5.b_2.P(this, eventTime, shuffleModeEnabled)

    override fun O(
        eventTime: k5.c_2.a_2?,
        loadEventInfo: j6.o_2?,
        mediaLoadData: r_2?
    ) = k5.b_2.x(this, eventTime, loadEventInfo, mediaLoadData)

    override fun P(eventTime: k5.c_2.a_2?, trackType: Int, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.i(this, eventTime, trackType, decoderCounters)

    override fun R(
        eventTime: k5.c_2.a_2?,
        loadEventInfo: j6.o_2?,
        mediaLoadData: r_2?,
        error: IOException?,
        wasCanceled: Boolean
    ) = k5.b_2.y(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)

    override fun S(eventTime: k5.c_2.a_2?, format: n0_2?) = k5.b_2.Y(this, eventTime, format)

    override fun T(eventTime: k5.c_2.a_2?, droppedFrames: Int, elapsedMs: Long) = k5.b_2.t(this, eventTime, droppedFrames, elapsedMs)

    override fun U(trackGroups: w0_2?, trackSelections: c7.k_2?) = e1_2.r(this, trackGroups, trackSelections)

    override fun V(eventTime: k5.c_2.a_2?, width: Int, height: Int) = k5.b_2.Q(this, eventTime, width, height)

    override fun V0(value: Int) = e1_2.m(this, value)

    override fun W(eventTime: k5.c_2.a_2?, surface: Surface?) = k5.b_2.K(this, eventTime, surface)

    override fun X(eventTime: k5.c_2.a_2?, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.d(this, eventTime, decoderCounters)

    override fun Y(eventTime: k5.c_2.a_2?) = k5.b_2.N(this, eventTime)

    override fun a(eventTime: k5.c_2.a_2?, error: m_2?) = k5.b_2.H(this, eventTime, error)

    override fun b(eventTime: k5.c_2.a_2?, audioAttributes: d_2?) = k5.b_2.a(this, eventTime, audioAttributes)

    override fun b0(eventTime: k5.c_2.a_2?, mediaLoadData: r_2?) = k5.b_2.m(this, eventTime, mediaLoadData)

    override fun c(playbackParameters: c1_2?) = e1_2.g(this, playbackParameters)

    override fun c0(eventTime: k5.c_2.a_2?, mediaLoadData: r_2?) = k5.b_2.T(this, eventTime, mediaLoadData)

    override fun d(eventTime: k5.c_2.a_2?, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.W(this, eventTime, decoderCounters)

    override fun d0(eventTime: k5.c_2.a_2?, playWhenReady: Boolean, playbackState: Int) = k5.b_2.D(this, eventTime, playWhenReady, playbackState)

    override fun e(eventTime: k5.c_2.a_2?, trackType: Int, decoderName: String?, initializationDurationMs: Long) = k5.b_2.k(this, eventTime, trackType, decoderName, initializationDurationMs)

    override fun e0(eventTime: k5.c_2.a_2?, state: Int) = k5.b_2.G(this, eventTime, state)

    override fun f(value: Int) = e1_2.i(this, value)

    override fun f0(eventTime: k5.c_2.a_2?, enabled: Boolean) = k5.b_2.v(this, eventTime, enabled)

    override fun g(enabled: Boolean) = e1_2.d(this, enabled)

    override fun h(eventTime: k5.c_2.a_2?, state: Int) = k5.b_2.L(this, eventTime, state)

    override fun h0(eventTime: k5.c_2.a_2?, playbackParameters: c1_2?) = k5.b_2.E(this, eventTime, playbackParameters)

    override fun i(value: Int) = e1_2.l(this, value)

    override fun i0(playWhenReady: Boolean, state: Int) = e1_2.f(this, playWhenReady, state)

    override fun j(eventTime: k5.c_2.a_2?) = k5.b_2.M(this, eventTime)

    override fun j0(eventTime: k5.c_2.a_2?) = k5.b_2.q(this, eventTime)

    override fun k(eventTime: k5.c_2.a_2?, trackType: Int, format: n0_2?) = k5.b_2.l(this, eventTime, trackType, format)

    override fun k0(eventTime: k5.c_2.a_2?) = k5.b_2.s(this, eventTime)

    override fun l(eventTime: k5.c_2.a_2?, decoderName: String?, initializationDurationMs: Long) = k5.b_2.b(this, eventTime, decoderName, initializationDurationMs)

    override fun l0(eventTime: k5.c_2.a_2?, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.c(this, eventTime, decoderCounters)

    override fun m(eventTime: k5.c_2.a_2?) = k5.b_2.p(this, eventTime)

    override fun m0(eventTime: k5.c_2.a_2?, loadEventInfo: j6.o_2?, mediaLoadData: r_2?) = k5.b_2.w(this, eventTime, loadEventInfo, mediaLoadData)

    override fun n(eventTime: k5.c_2.a_2?, mediaItem: r0_2?, reason: Int) = k5.b_2.B(this, eventTime, mediaItem, reason)

    override fun n0(eventTime: k5.c_2.a_2?, trackType: Int, decoderCounters: com.google.android.exoplayer2.decoder.d_2?) = k5.b_2.j(this, eventTime, trackType, decoderCounters)

    override fun o(enabled: Boolean) = e1_2.b(this, enabled)

    override fun o0(eventTime: k5.c_2.a_2?, positionMs: Long) = k5.b_2.f(this, eventTime, positionMs)

    override fun p(eventTime: k5.c_2.a_2?, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) = k5.b_2.Z(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio)

    override fun p0(enabled: Boolean) = e1_2.a(this, enabled)

    override fun q() = e1_2.n(this)

    override fun q0(eventTime: k5.c_2.a_2?, volume: Float) = k5.b_2.a0(this, eventTime, volume)

    override fun r(eventTime: k5.c_2.a_2?, state: Int) = k5.b_2.R(this, eventTime, state)

    override fun r0(timeline: s1_2?, manifest: Any?, reason: Int) = e1_2.q(this, timeline, manifest, reason)

    override fun s(eventTime: k5.c_2.a_2?, playWhenReady: Boolean, reason: Int) = k5.b_2.I(this, eventTime, playWhenReady, reason)

    override fun s0(eventTime: k5.c_2.a_2?, totalProcessingOffsetUs: Long, frameCount: Int) = k5.b_2.X(this, eventTime, totalProcessingOffsetUs, frameCount)

    override fun t(timeline: s1_2?, reason: Int) = e1_2.p(this, timeline, reason)

    override fun t0(eventTime: k5.c_2.a_2?, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) = k5.b_2.g(this, eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs)

    override fun u(eventTime: k5.c_2.a_2?, e: Exception?) = k5.b_2.r(this, eventTime, e)

    override fun u0(eventTime: k5.c_2.a_2?, state: Int) = k5.b_2.F(this, eventTime, state)

    override fun v(mediaItem: r0_2?, reason: Int) = e1_2.e(this, mediaItem, reason)

    override fun v0(eventTime: k5.c_2.a_2?, enabled: Boolean) = k5.b_2.O(this, eventTime, enabled)

    override fun w0(eventTime: k5.c_2.a_2?) = k5.b_2.o(this, eventTime)

    override fun x(value: Int) = e1_2.h(this, value)

    override fun x0(enabled: Boolean) = e1_2.c(this, enabled)

    override fun y(eventTime: k5.c_2.a_2?, enabled: Boolean) = k5.b_2.A(this, eventTime, enabled)

    override fun z(eventTime: k5.c_2.a_2?, decoderName: String?, initializationDurationMs: Long) = k5.b_2.U(this, eventTime, decoderName, initializationDurationMs)


    inner class RetryPolicy(private var config: TritonConfig): v_2() {

        // Returns the same maxRetries for every data type.
        override fun d(dataType: Int): Int {
            return config.maxRetries
        }
    }
}
