/*
 * Wraps two playback engines behind one control surface: a Triton stream player for bearers that
 * are TritonStream, and an ExoPlayer for local file or content URIs. playTritonBearer and
 * playStream tear down the previous engine, store the bearer, source and service, then start the
 * new engine; play, pause, stop, seekTo and the getters route to whichever engine exists, and
 * seekTo, getDuration, getPlayerState and getBufferedPosition check the Triton player first.
 * Callbacks from both engines become PlaybackEvent objects sent to every registered
 * PlayerEventListener, and failures are reported as connection or playback errors depending on
 * isOnlineOf. A seek requested before playback is held in pendingSeekMs and applied once either
 * engine reports it is playing.
 */
package app.player3

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import app.connectivity.isOnlineOf
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory as StreamExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import media.types.isContentStream
import media.types.isFileStream
import media.types.isLocalSource
import app.model.player.Bearer
import app.model.player.ErrorCode
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import app.model.player.PreRollAd as StreamBearer
import app.player3.ContentDataSource as IpsDataSource
import com.tritondigital.player.MediaPlayer
import com.tritondigital.player.TritonPlayer as StreamPlayer
import app.media2.MediaService as DefaultMediaService

/**
 * Plays Triton streams with the Triton stream player and other streams with the media player.
 */
class TritonPlayer(private var config: TritonConfig) :
    MediaPlayer.OnCuePointReceivedListener, MediaPlayer.OnMetaDataReceivedListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnStateChangedListener, MetadataOutput, Player.Listener, AnalyticsListener {

    /**
     * ExoPlayer created by initializePlayer and nulled by releasePlayer. resetPlayer also builds
     * one before Triton playback, so it can be non-null while the Triton player plays; methods
     * that must address the Triton engine check tritonPlayer first for that reason.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Set by playTritonBearer and nulled only by releaseTritonPlayer; stop() leaves it in place,
     * so seekTo and the getters keep addressing it after a stop.
     */
    private var tritonPlayer: StreamPlayer? = null
    /**
     * The item being played. play() restarts from it by runtime type (MediaSource or StreamBearer)
     * when the ExoPlayer is idle or ended; stop, release and handleError clear it.
     */
    private var bearer: Bearer? = null
    // Copy-on-write: a listener may release the player while it is told of an event.
    private var listeners: MutableList<PlayerEventListener> = CopyOnWriteArrayList()
    private var volumeBeforeMute = -1f // -1 == no volume stored
    /**
     * Built once from the constructor config; playStream installs it on the media source factory
     * only when isRetryEnabled returns true.
     */
    private val retryPolicy = RetryPolicy(config)
    /**
     * Seek in ms to apply when playback reaches the playing state; values not above 0 mean none.
     * Cleared by resetPlayer, releasePlayers and right after it is applied, and passed back as the
     * seek argument when play() restarts a bearer.
     */
    private var pendingSeekMs = -1L
    /**
     * Defaults let notifyPlayerEvent read source.type before any play call; playTritonBearer and
     * playStream replace source and service.
     */
    private var source: Source = DefaultMediaService.MediaSource()
    private var service: MediaService = DefaultMediaService()

    /**
     * Detaches this object before releasing, then nulls the field so every later null-safe player
     * call does nothing until initializePlayer runs again.
     */
    private fun releasePlayer() {
        player?.removeListener(this)
        player?.removeAnalyticsListener(this)
        player?.release()
        player = null
    }

    /**
     * Clears all four Triton listeners before release so the released player holds no reference
     * back to this object.
     */
    private fun releaseTritonPlayer() {
        tritonPlayer?.setOnCuePointReceivedListener(null)
        tritonPlayer?.setOnMetaDataReceivedListener(null)
        tritonPlayer?.setOnInfoListener(null)
        tritonPlayer?.setOnStateChangedListener(null)
        tritonPlayer?.release()
        tritonPlayer = null
    }

    /**
     * Builds one PlaybackEvent tagged with the current source.type and hands it to each listener
     * in turn; type and state default to UNKNOWN, which error events rely on.
     */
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

    /**
     * Needs a live Context for the string resource; unlike handleError it leaves bearer set, so
     * play() can retry the same bearer later.
     */
    private fun reportConnectionError(context: Context) {
        val message = context.getString(R.string.connectivity_error)
        reportError(message, ErrorCode.CONNECTION_ERROR)
    }

    /**
     * Listeners read the text and ErrorCode.value from the bundle keys error_message and
     * error_code; the event carries no playback state.
     */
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

    /**
     * playWhenReady false wins over every state, so a ready or buffering player that is not meant
     * to play reports PAUSED. Examples: (true, 3) gives PLAYING, (true, 4) and (true, 1) give
     * STOPPED, (true, 2) BUFFERING, (false, 3) PAUSED.
     */
    private fun toPlayerState(playWhenReady: Boolean, state: Int): PlaybackEvent.PlaybackState {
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
     * Only codes 203, 205, 206 and 201 map to a named state; every other code, including 200 and
     * 202 which onStateChanged handles separately, gives UNKNOWN.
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

    /**
     * One IpsDataSource is built up front for this URI, and the factory returns that same instance
     * on every createDataSource call.
     */
    private fun createIpsDataSourceFactory(
        context: Context,
        uri: Uri
    ): DataSource.Factory {
        val dataSpec = DataSpec(uri)
        val ipsDataSource = IpsDataSource(context, dataSpec)
        return DataSource.Factory {
            ipsDataSource
        }
    }

    private fun createFileDataSourceFactory(uri: Uri): DataSource.Factory? {
        val dataSpec = DataSpec(uri)
        val fileDataSource = FileDataSource()
        try {
            // The file is opened and closed here, so an unreadable file fails before playback
            // starts. The returned factory hands out this one instance on every call.
            fileDataSource.open(dataSpec)
            fileDataSource.close()
        } catch (e: FileDataSource.FileDataSourceException) {
            logErrorWithThrowable(this, e, "Error creating file datasource")
            // A null result makes playStream log that the data source could not be created and
            // raise PLAYBACK_ERROR.
            return null
        }
        return DataSource.Factory {
            fileDataSource
        }
    }

    /**
     * Only PLAYBACK_ERROR and CONNECTION_ERROR produce an error event; other codes are silent.
     * Every path clears bearer, so after an error play() has nothing to restart.
     */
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
        bearer = null
    }

    /**
     * With no context nothing is built and player stays null. The player gets an adaptive track
     * selector, default renderers and default load control, and this object is registered as
     * analytics and player listener.
     */
    private fun initializePlayer() {
        getContext()?.let { context ->
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
            val renderersFactory = DefaultRenderersFactory(context)
            renderersFactory.setExtensionRendererMode(1)
            player = SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(DefaultLoadControl())
                .build()
            // The true argument asks ExoPlayer to manage audio focus for these attributes.
            player?.setAudioAttributes(AudioAttributes.Builder().setUsage(1).setContentType(2).build(), true)
            player?.addAnalyticsListener(this)
            player?.addListener(this)
            player?.addListener(this)
        }
    }

    /**
     * True only for a dynamic, seekable current item whose window lasts more than 10 minutes.
     * Example: a 15-minute window is 900000 ms, above 600000, so true; a 5-minute window gives
     * false; no player gives false. It does not catch IndexOutOfBoundsException itself; isSeekable
     * does.
     */
    private fun isLongDynamicWindow(): Boolean {
        var sliding = false
        val player = player
        if (player != null) {
            if (isDynamicWindow() && player.isCurrentMediaItemSeekable) {
                val window = Timeline.Window()
                val timeline = player.currentTimeline
                timeline.getWindow(player.currentMediaItemIndex, window)
                if (window.durationMs > 10 * 60 * 1000L) { // 10 minutes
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
        // An IndexOutOfBoundsException while reading the current item is logged and counted as not
        // dynamic; no player also gives false.
        return try {
            player?.isCurrentMediaItemDynamic ?: false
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
    fun isSeekable(): Boolean {
        // Requires the item to be seekable, then isLongDynamicWindow repeats that check and adds
        // the dynamic flag and 10-minute length; any IndexOutOfBoundsException along the way
        // yields false.
        return try {
            val needsSeeking = player?.isCurrentMediaItemSeekable ?: false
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
        // The holder is read through get(), so the result can be null; callers then skip player
        // creation or error reporting.
        return ContextHolder.context.get()
    }

    /**
     * Sends ICY metadata as one METADATA event: raw bytes decoded as UTF-8, title and URL. The
     * type goes under metatdata_type, the same key onCuePointReceived uses, so a rename must
     * change both and every listener.
     */
    private fun handleIcyMetadata(frame: IcyInfo) {
        logDebug(this, String.format("onIcyMetaData: %s", frame.toString()))
        val bundle = Bundle().apply {
            putString("metadata", String(frame.rawMetadata, Charsets.UTF_8))
            putString("metadata_title", frame.title)
            putString("metadata_url", frame.url)
            putInt("metatdata_type", PlaybackEvent.MetadataType.PLAIN_TEXT.ordinal)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.METADATA, bundle = bundle)
    }

    /**
     * Clears the pending seek, releases both engines and builds a new ExoPlayer with no media;
     * playTritonBearer starts from this state.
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
        // Unlike resetPlayer it builds nothing, and unlike release it keeps listeners and bearer;
        // the Triton player is released first.
        pendingSeekMs = -1L
        releaseTritonPlayer()
        releasePlayer()
    }

    /**
     * A listener already present is not added again, so each event reaches it once however often
     * it is registered.
     */
    fun addListener(listener: PlayerEventListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners are cleared first, so no one hears of anything from here on. A later play call
     * still works because both play methods rebuild the engines, but it notifies nobody until
     * listeners are added again.
     */
    fun release() {
        listeners.clear()
        releaseTritonPlayer()
        releasePlayer()
        bearer = null
    }

    /**
     * Triton state callback. Order: refresh isAvailable for IP sources, raise a connection error
     * on 202 when offline, send the mapped state, send COMPLETE on 200, then apply a pending seek
     * on 203. The error event therefore precedes the state event.
     */
    override fun onStateChanged(streamPlayer: MediaPlayer?, state: Int) {
        logDebug(this, "onStateChanged ($state)")
        if (source.type === SourceType.IP) {
            // isAvailable is computed from the ExoPlayer's current item even in this Triton
            // callback; true needs a dynamic, seekable window over 10 minutes.
            val available = isDynamicWindow() && isSeekable()
            source.isAvailable = available
            source.isAvailable = available
        }

        if (state == 202) {
            getContext()?.let { context ->
                if (!context.isOnlineOf) handleError(context, ErrorCode.CONNECTION_ERROR)
            }
        }

        notifyPlaybackEvent(state = toTritonState(state))
        if (state == 200) {
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.COMPLETE)
        }

        // Example: pendingSeekMs 30000 and state 203 call seekTo(30000), which goes to the Triton
        // player, then reset to -1 so the seek runs once.
        if (state == 203 && pendingSeekMs > 0) {
            seekTo(pendingSeekMs)
            pendingSeekMs = -1L
        }
    }

    /**
     * Forwards the ExoPlayer's new audio session id in a NEW_AUDIO_SESSION_ID event under the key
     * audio_session_id.
     */
    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, sessionId: Int) {
        val bundle = Bundle().apply {
            putInt("audio_session_id", sessionId)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.NEW_AUDIO_SESSION_ID, bundle = bundle)
    }

    /**
     * Triton info callbacks are logged and nothing more.
     */
    override fun onInfo(streamPlayer: MediaPlayer?, what: Int, extra: Int) {
        logDebug(this, "onInfo($what,$extra)")
    }

    /**
     * May be null.
     */
    fun getBearer(): Bearer? {
        // Null before the first play call and after stop, release or handleError.
        return bearer
    }

    /**
     * Reads only the ExoPlayer; 0 when there is none.
     */
    fun getCurrentWindowIndex(): Int {
        return player?.currentMediaItemIndex ?: 0
    }

    /**
     * Reads only the ExoPlayer, never the Triton player; 0 when there is none.
     */
    fun getBufferedPercentage(): Int {
        return player?.bufferedPercentage ?: 0
    }

    /**
     * Reads only the ExoPlayer; during Triton playback it reflects the ExoPlayer that resetPlayer
     * built, not the stream.
     */
    fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0
    }

    /**
     * ExoPlayer counterpart of onStateChanged: refresh isAvailable for IP sources, raise a
     * connection error on state 1 when offline, send the mapped state, send COMPLETE when ended
     * while meant to play, then apply a pending seek on state 3. Example: (true, 4) sends PLAYBACK
     * with STOPPED, then COMPLETE.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        logDebug(this, "onPlayerStateChanged ($playWhenReady, $state)")
        if (source.type === SourceType.IP) {
            val available = isDynamicWindow() && isSeekable()
            source.isAvailable = available
            source.isAvailable = available
        }

        if (state == 1) {
            getContext()?.let { context ->

                if (!context.isOnlineOf) handleError(context, ErrorCode.CONNECTION_ERROR)
            }
        }

        notifyPlaybackEvent(state = toPlayerState(playWhenReady, state))

        if (isPlaybackEnded(playWhenReady, state)) {
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.COMPLETE)
        }
        // Same one-shot seek as the Triton path; here seekTo reaches the ExoPlayer unless a Triton
        // player is still set.
        if (state == 3 && pendingSeekMs > 0) {
            seekTo(pendingSeekMs)
            pendingSeekMs = -1L
        }
    }

    /**
     * Requires playWhenReady, so a player that ends while paused produces no COMPLETE event.
     */
    private fun isPlaybackEnded(playWhenReady: Boolean, state: Int): Boolean {
        return playWhenReady && state == 4
    }

    fun getDuration(): Long {
        // Prefers the Triton player's duration converted with toLong(); falls back to the
        // ExoPlayer's duration, then -1 when neither player exists.
        var duration = tritonPlayer?.getDuration()?.toLong()
        if (duration == null) duration = player?.duration ?: -1
        return duration
    }

    /**
     * 1.0 when there is no ExoPlayer; the Triton player is not consulted.
     */
    fun getPlaybackSpeed(): Float {
        val params = player?.playbackParameters
        return params?.speed ?: 1.0f
    }

    /**
     * A Triton player wins even when an ExoPlayer also exists; otherwise the ExoPlayer's mapped
     * state; STOPPED when neither exists. Example: Triton reporting 206 gives PAUSED whatever the
     * ExoPlayer's state.
     */
    fun getPlayerState(): PlaybackEvent.PlaybackState {
        var state: PlaybackEvent.PlaybackState? = null
        tritonPlayer?.let { triton ->
            state = toTritonState(triton.getState())
        }
        if (state == null) {
            state = player?.let { player ->
                toPlayerState(player.playWhenReady, player.playbackState)
            }
        }
        return state ?: PlaybackEvent.PlaybackState.STOPPED
    }

    fun getBufferedPosition(): Long {
        // With a Triton player this returns its getPosition() value; otherwise the ExoPlayer's
        // buffered position, or -1 with no player.
        var buffered = tritonPlayer?.getPosition()?.toLong()
        if (buffered == null) {
            buffered = player?.bufferedPosition ?: -1
        }
        return buffered
    }

    /**
     * The Triton cue bundle is nested under metadata with id triton_cue_point and type BUNDLE, so
     * listeners tell it apart from ICY metadata, which is sent as PLAIN_TEXT.
     */
    override fun onCuePointReceived(streamPlayer: MediaPlayer?, bundle: Bundle?) {
        logDebug(this, "onCuePointReceived: $bundle")
        val metadata = Bundle().apply {
            putString("metadata_id", "triton_cue_point")
            putBundle("metadata", bundle)
            putInt("metatdata_type", PlaybackEvent.MetadataType.BUNDLE.ordinal)
        }
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.METADATA, bundle = metadata)
    }

    /**
     * Classified by connectivity when the error arrives: online gives PLAYBACK_ERROR, offline
     * CONNECTION_ERROR. With no context nothing is reported and bearer stays set, because
     * handleError is never reached.
     */
    override fun onPlayerError(error: PlaybackException) {
        logError(this, "onPlayerError() ${error.message}")
        getContext()?.let {
            if (it.isOnlineOf) {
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
        val timeline = player.currentTimeline

        if (timeline.isEmpty) {
            return  -1L
        }

        // The isEmpty check above keeps getWindow from being called on an empty timeline; the
        // window is filled for the current item index.
        val window = Timeline.Window()
        timeline.getWindow(player.currentMediaItemIndex, window)
        return window.windowStartTimeMs
    }

    /**
     * Triton metadata is only logged; unlike cue points it does not reach listeners.
     */
    override fun onMetaDataReceived(streamPlayer: MediaPlayer?, bundle: Bundle?) {
        logDebug(this, "onMetaDataReceived: $bundle")
    }

    fun isLiveEnabled(): Boolean {
        return config.isAllowCrossProtocol()
    }

    /**
     * playStream uses this result to decide whether retryPolicy replaces the default load error
     * handling.
     */
    fun isRetryEnabled(): Boolean {
        return config.isFollowRedirects()
    }

    /**
     * With source.isLocal true both engines pause and play() can resume them; otherwise this calls
     * stop(), which clears bearer and service, so a later play() cannot restart from a bearer.
     */
    fun pause() {
        logDebug(this, "pause")
        if (source.isLocal) {
            player?.playWhenReady = false
            tritonPlayer?.pause()
        } else {
            logDebug(this, "content is not seekable or window is not large enough, stop instead.")
            stop()
        }
    }

    /**
     * The Triton player, if any, is told to play at the end whatever the branch above did,
     * including one that playTritonBearer has just created and started.
     */
    fun play() {
        logDebug(this, "play")

        player?.let { player ->
            if (player.playbackState == 4 || player.playbackState == 1) {
                val bearer = this.bearer

                if (bearer is MediaSource) {
                    getContext()?.let {
                        if (!it.isOnlineOf) {
                            reportConnectionError(it)
                        } else {
                            playTritonBearer(bearer, source, service, pendingSeekMs)
                        }
                    }
                } else if (bearer is StreamBearer) {
                    playStream(getContext(), bearer, source, service, pendingSeekMs)
                }
            } else  {
                // Any other state resumes the existing ExoPlayer media without rebuilding it.
                this.player?.playWhenReady = true
            }
        }

        tritonPlayer?.play()
    }

    fun setMute(mute: Boolean) {
        logDebug(this, "setMute $mute")
        if (mute) {
            // -1 means no volume is stored: with no player, volumeBeforeMute becomes -1 and the
            // volume is left unchanged. An already muted player keeps the volume saved before it.
            val volume = player?.volume ?: -1f
            if (volume != 0f) volumeBeforeMute = volume
            if (volume >= 0) player?.volume = 0f
        } else {
            // With no stored volume the volume is left alone. volumeBeforeMute is not reset, so
            // repeated unmutes restore the same value.
            if (volumeBeforeMute >= 0) player?.volume = volumeBeforeMute
        }
    }

    /**
     * The Triton player gets the position through toInt(), which keeps only the low 32 bits of the
     * Long; the ExoPlayer gets the Long as is. With neither player nothing happens.
     */
    fun seekTo(timeMs: Long) {
        logDebug(this, "seekTo $timeMs")

        if (tritonPlayer != null) {
            tritonPlayer?.seekTo(timeMs.toInt())
        } else {
            player?.seekTo(timeMs)
        }
    }

    fun stop() {
        logDebug(this, "stop")
        // Both engines are stopped but not released, so tritonPlayer stays non-null and keeps
        // taking seekTo and getter calls until a reset or release.
        tritonPlayer?.stop()
        player?.stop()
        bearer = null
        // The service is replaced with a fresh DefaultMediaService, but source is kept.
        service = DefaultMediaService()
    }

    override fun onMetadata(metadata: Metadata) {
        // Only ICY entries reach listeners; TextInformationFrame entries are only logged, and other entry types
        // are ignored.
        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)
            when (entry) {
                is TextInformationFrame -> {
                    logInfo(this, "id : ${entry.id}, value : ${entry.values}")
                }
                is IcyInfo -> {
                    // Each ICY entry in a batch becomes its own METADATA event, in entry order.
                    handleIcyMetadata(entry)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Proceeds when online, or when no context exists to check. Offline it sends PLAYBACK with
     * STOPPED, then a connection error, and leaves the current engines running. On the proceed
     * path bearer, source and service are stored before the type check, so a bearer that is not a
     * TritonStream still replaces them until handleError clears bearer.
     */
    fun playTritonBearer(
        bearer: MediaSource,
        source: Source,
        service: MediaService,
        seek: Long,
    ) {
        logDebug(this, "play $bearer")

        val context = getContext()
        if (context == null || context.isOnlineOf) {
            resetPlayer()

            // Only a positive seek is stored; 0 or a negative value keeps the -1 that resetPlayer
            // just set.
            if (seek > 0) pendingSeekMs = seek
            this.bearer = bearer
            this.source = source
            this.service = service

            if (bearer !is TritonStream) {
                logError(this, "Bearer must be of type ${TritonStream::class.java.simpleName} in order to work with the Triton player")

                getContext()?.let {
                    handleError(it, ErrorCode.PLAYBACK_ERROR)
                }
            } else {
                val settings = bearer.getSettingsCopy()
                logDebug(this, "settings $settings")

                getContext()?.also { context ->
                    try {
                        // Construction, listener wiring and play() share one try: any Exception
                        // becomes PLAYBACK_ERROR, and tritonPlayer may already be set when a later
                        // step throws.
                        val triton = StreamPlayer(context, settings)
                        tritonPlayer = triton
                        triton.setOnCuePointReceivedListener(this)
                        tritonPlayer?.setOnMetaDataReceivedListener(this)
                        tritonPlayer?.setOnInfoListener(this)
                        tritonPlayer?.setOnStateChangedListener(this)
                        tritonPlayer?.play()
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
            // context is non-null here because the null case took the first branch.
            reportConnectionError(context)
        }
    }

    /**
     * Rebuilds the ExoPlayer, stores state, then needs a non-null URI for which isLocalSource
     * holds. File streams use a file data source checked by opening it; content streams use
     * IpsDataSource and need the context argument; any other kind, or a null context, leaves no
     * factory and raises a playback error. Errors are reported through getContext(), not the
     * context argument.
     */
    fun playStream(
        context: Context?,
        bearer: StreamBearer,
        source: Source,
        service: MediaService,
        seek: Long,
    ) {
        logDebug(this, "play $bearer")

        // Releasing the Triton player here lets seekTo and the getters fall through to the new
        // ExoPlayer.
        releasePlayers()
        initializePlayer()

        if (seek > 0) pendingSeekMs = seek

        this.bearer = bearer
        this.source = source
        this.service = service

        logDebug(this, "mediaURI " + bearer.getUri())
        logDebug(this, "mimeType: " + bearer.getMimeType())

        val mediaUri = bearer.getUri()
        if (mediaUri == null || !bearer.isLocalSource) {
            logError(this, "Invalid Source")
            getContext()?.let {
                handleError(it, ErrorCode.PLAYBACK_ERROR)
            }
        } else {
            val dataSourceFactory: DataSource.Factory?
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
                var mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                // Without retries enabled the factory keeps its own default load error handling
                // policy.
                if (isRetryEnabled()) mediaSourceFactory = mediaSourceFactory.setLoadErrorHandlingPolicy(retryPolicy)
                val mediaURI = bearer.getUri()
                if (mediaURI != null) {
                    val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(mediaURI))
                    // playWhenReady is set before prepare, so playback begins once the player is
                    // ready; reaching that state is also what applies a pending seek in
                    // onPlayerStateChanged.
                    player?.playWhenReady = true
                    player?.setMediaSource(mediaSource)
                    player?.prepare()
                } else {
                    logError(this, "Media URI cannot be null")
                    getContext()?.let {
                        handleError(it, ErrorCode.PLAYBACK_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Each override from here on only calls the default body of the interface named in super<...>;
     * they add no behavior of their own.
     */
    override fun onShuffleModeEnabledChanged(enabled: Boolean) = super<Player.Listener>.onShuffleModeEnabledChanged(enabled)

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) = super<AnalyticsListener>.onVideoDisabled(eventTime, decoderCounters)

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) = super<AnalyticsListener>.onAudioInputFormatChanged(eventTime, format)

    /**
     * Members declared with = Unit and no override modifier implement no inherited callback; they
     * do nothing.
     */
    fun onTracksChanged(
        eventTime: AnalyticsListener.EventTime?,
        trackGroups: TrackGroupArray?,
        trackSelections: TrackSelectionArray?
    ) = Unit

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) = super<AnalyticsListener>.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) = super<AnalyticsListener>.onPositionDiscontinuity(eventTime, reason)

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onDrmKeysLoaded(eventTime)

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) = super<AnalyticsListener>.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) = super<AnalyticsListener>.onIsLoadingChanged(eventTime, isLoading)

    /**
     * This analytics variant only runs the AnalyticsListener default; it does not reach the
     * MetadataOutput onMetadata above, where ICY entries are handled.
     */
    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) = super<AnalyticsListener>.onMetadata(eventTime, metadata)

    override fun onSkipSilenceEnabledChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) = super<AnalyticsListener>.onSkipSilenceEnabledChanged(eventTime, shuffleModeEnabled)

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) = super<AnalyticsListener>.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)

    fun onDecoderDisabled(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderCounters: DecoderCounters?) = Unit

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) = super<AnalyticsListener>.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) = super<AnalyticsListener>.onVideoInputFormatChanged(eventTime, format)

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) = super<AnalyticsListener>.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)

    fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) = Unit

    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) = super<AnalyticsListener>.onSurfaceSizeChanged(eventTime, width, height)

    override fun onRepeatModeChanged(value: Int) = super<Player.Listener>.onRepeatModeChanged(value)

    fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime?, surface: Surface?) = Unit

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) = super<AnalyticsListener>.onAudioEnabled(eventTime, decoderCounters)

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onSeekStarted(eventTime)

    /**
     * Errors are acted on in the single-argument onPlayerError above; this analytics variant only
     * runs its default.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) = super<AnalyticsListener>.onPlayerError(eventTime, error)

    override fun onAudioAttributesChanged(eventTime: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) = super<AnalyticsListener>.onAudioAttributesChanged(eventTime, audioAttributes)

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) = super<AnalyticsListener>.onDownstreamFormatChanged(eventTime, mediaLoadData)

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = super<Player.Listener>.onPlaybackParametersChanged(playbackParameters)

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) = super<AnalyticsListener>.onUpstreamDiscarded(eventTime, mediaLoadData)

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) = super<AnalyticsListener>.onVideoEnabled(eventTime, decoderCounters)

    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) = super<AnalyticsListener>.onPlayWhenReadyChanged(eventTime, playWhenReady, playbackState)

    fun onDecoderInitialized(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderName: String?, initializationDurationMs: Long) = Unit

    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, state: Int) = super<AnalyticsListener>.onPlaybackSuppressionReasonChanged(eventTime, state)

    override fun onPlaybackSuppressionReasonChanged(value: Int) = super<Player.Listener>.onPlaybackSuppressionReasonChanged(value)

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, enabled: Boolean) = super<AnalyticsListener>.onIsPlayingChanged(eventTime, enabled)

    override fun onLoadingChanged(enabled: Boolean) = super<Player.Listener>.onLoadingChanged(enabled)

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, state: Int) = super<AnalyticsListener>.onRepeatModeChanged(eventTime, state)

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) = super<AnalyticsListener>.onPlaybackParametersChanged(eventTime, playbackParameters)

    override fun onPositionDiscontinuity(value: Int) = super<Player.Listener>.onPositionDiscontinuity(value)

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, state: Int) = super<Player.Listener>.onPlayWhenReadyChanged(playWhenReady, state)

    fun onSeekProcessed(eventTime: AnalyticsListener.EventTime?) = Unit

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onDrmSessionAcquired(eventTime)

    fun onDecoderInputFormatChanged(eventTime: AnalyticsListener.EventTime?, trackType: Int, format: Format?) = Unit

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onDrmSessionReleased(eventTime)

    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) = super<AnalyticsListener>.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs)

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) = super<AnalyticsListener>.onAudioDisabled(eventTime, decoderCounters)

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onDrmKeysRestored(eventTime)

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) = super<AnalyticsListener>.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData)

    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) = super<AnalyticsListener>.onMediaItemTransition(eventTime, mediaItem, reason)

    fun onDecoderEnabled(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderCounters: DecoderCounters?) = Unit

    override fun onIsLoadingChanged(enabled: Boolean) = super<Player.Listener>.onIsLoadingChanged(enabled)

    override fun onAudioPositionAdvancing(eventTime: AnalyticsListener.EventTime, positionMs: Long) = super<AnalyticsListener>.onAudioPositionAdvancing(eventTime, positionMs)

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) = super<AnalyticsListener>.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio)

    fun onExperimentalOffloadSchedulingEnabledChanged(enabled: Boolean) = Unit

    fun onSeekProcessed() = Unit

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) = super<AnalyticsListener>.onVolumeChanged(eventTime, volume)

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, state: Int) = super<AnalyticsListener>.onTimelineChanged(eventTime, state)

    fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) = Unit

    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) = super<AnalyticsListener>.onPlayerStateChanged(eventTime, playWhenReady, reason)

    override fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) = super<AnalyticsListener>.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount)

    override fun onTimelineChanged(timeline: Timeline, reason: Int) = super<Player.Listener>.onTimelineChanged(timeline, reason)

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) = super<AnalyticsListener>.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs)

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, e: Exception) = super<AnalyticsListener>.onDrmSessionManagerError(eventTime, e)

    /**
     * Playback state is acted on in onPlayerStateChanged above; this overload and the
     * Player.Listener one below only forward to their defaults.
     */
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) = super<AnalyticsListener>.onPlaybackStateChanged(eventTime, state)

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = super<Player.Listener>.onMediaItemTransition(mediaItem, reason)

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, enabled: Boolean) = super<AnalyticsListener>.onShuffleModeChanged(eventTime, enabled)

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) = super<AnalyticsListener>.onDrmKeysRemoved(eventTime)

    override fun onPlaybackStateChanged(value: Int) = super<Player.Listener>.onPlaybackStateChanged(value)

    override fun onIsPlayingChanged(enabled: Boolean) = super<Player.Listener>.onIsPlayingChanged(enabled)

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, enabled: Boolean) = super<AnalyticsListener>.onLoadingChanged(eventTime, enabled)

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) = super<AnalyticsListener>.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs)


    /**
     * Being an inner class gives access to the outer instance, but it reads its own config
     * parameter, which the field initializer passes the same TritonConfig; all other behavior
     * stays DefaultLoadErrorHandlingPolicy's.
     */
    inner class RetryPolicy(private var config: TritonConfig): DefaultLoadErrorHandlingPolicy() {

        // dataType is ignored, so every kind of load gets the same minimum retry count from
        // config.getMaxRetries().
        override fun getMinimumLoadableRetryCount(dataType: Int): Int {
            return config.getMaxRetries()
        }
    }
}
