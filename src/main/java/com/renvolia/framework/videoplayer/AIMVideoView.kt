/*
 * A FrameLayout that hosts a swappable player view built from a PlayerConfig and plays
 * MediaService/Source pairs, either singly or from a playlist with a current index. Each source is
 * turned into a Bearer through selectBearer. Bearers that ask for a playlist are expanded by
 * PlaylistHelper, and its next stream is started. On an ERROR event the next tracked stream is
 * tried before the error is reported to MediaSessionHandler. Player events arrive through
 * playerEventReceived, are forwarded to listeners, start or stop progress polling and update the
 * media session. Positions of ExtendedSource items are saved in shared preferences keyed by source
 * id and read back when a bearer is loaded or resumed. Playback calls do nothing until setConfig
 * has created a player view.
 */
package com.renvolia.framework.videoplayer

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.edit
import app.events.EventTracker
import app.mediasession.MediaSessionHandler
import app.model.player.Bearer
import app.model.player.ErrorCode
import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.NotificationData
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlaybackListener
import app.model.player.PlayerEventListener
import app.model.player.ProgressCallback
import app.model.player.ProgressProvider
import app.model.player.Source
import app.model.player.SourceList
import app.model.player.SourceLoaderFactory
import app.model.player.SourceType
import app.model.player.UrlResolver
import app.notification.MediaNotifier
import app.player.ProgressProvider as PlayerProgressProvider
import app.player4.PlayerConfig
import app.player4.PlayerDelegate
import app.player4.PlayerViewListener
import app.player4.R
import app.media2.NullPlayer
import app.player4.selectBearer
import app.player5.Player
import app.playlist.PlaylistHelper
import app.playlist.PlaylistHelper.PlaylistCallback
import app.util.log.logDebug
import app.util.log.logInfo
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import player.events.Disposer

class AIMVideoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    PlayerDelegate,
    PlayerEventListener,
    ProgressCallback {

    companion object {

        /**
         * Shared by every instance in the process; it is created by the first view that runs
         * loadPreferences and reused after that.
         */
        private var preferences: SharedPreferences? = null

    }

    private var notificationFactory = MediaNotifier()
    /**
     * Null until setConfig runs, or when the config's view provider returns no view; player calls
     * then do nothing or return fallback values.
     */
    private var playerView: Player<MediaSource?>? = null

    private var listener: PlayerViewListener? = null
    /**
     * Copy-on-write lists let listeners be added or removed while an event is being dispatched to
     * them.
     */
    private var listeners: MutableList<PlayerEventListener>
    private val playbackListeners = CopyOnWriteArrayList<PlaybackListener>()

    /**
     * Current Selection..
     */
    private var services: List<MediaService>? = null
    /**
     * Index into services of the item now playing. setSource sets services to null and this index
     * to 0, so hasNextService and hasPreviousService both return false.
     */
    private var serviceIndex: Int = 0
    private var currentService: MediaService? = null
    private var currentSource: Source? = null

    /**
     * The last percentages sent in a PROGRESS event, kept so that onProgress sends an event only
     * when one of them changes; both are set to 0 on stop or pause.
     */
    private var progress = 0
    private var bufferProgress = 0

    private var config: PlayerConfig = PlayerConfig.getDefault()

    /**
     * handlePlaybackState adds this view as its callback and starts polling while playing;
     * onProgress and getProgress use it to turn position and duration into a percent.
     */
    private var progressProvider: PlayerProgressProvider = PlayerProgressProvider(this)

    /**
     * Tracked Bearers..
     */
    private var bearerTracker = PlaylistHelper()

    init {
        listeners = CopyOnWriteArrayList(ArrayList())
        loadPreferences()
    }

    /**
     * Creates the shared preferences only when no earlier instance has already done so.
     */
    private fun loadPreferences() {
        preferences =
            preferences ?: context.getSharedPreferences("video_player_settings", Context.MODE_PRIVATE)
    }

    /**
     * Replaces the hosted player: the old view is released and removed before the new one is
     * created, then this view registers as its listener and is attached again to the
     * PlayerViewListener. Calling this during playback releases the view that was playing.
     */
    fun setConfig(config: PlayerConfig) {
        this.config = config
        playerView?.release()
        removeAllViews()
        val playerView = config.viewProvider.createPlayerView(context, config)
        if (playerView == null) {
            logInfo(this, "No video view found for $config")
        } else {
            addView(playerView)
        }
        // Stored even when null, so a config without a view leaves no earlier player in use.
        this.playerView = playerView
        playerView?.addListener(this)
        listener?.attachView(this)
    }

    /**
     * Gives the listener a Disposer whose dispose calls release, so the listener's side can tear
     * this view down.
     */
    fun setListener(listener: PlayerViewListener) {
        this.listener = listener
        listener.onEvent(object : Disposer {
            override fun dispose() {
                release()
            }
        })
    }

    /**
     * Clears the media session listener, releases the player, detaches this view from the
     * PlayerViewListener and stops receiving the player's events.
     */
    override fun release() {
        MediaSessionHandler.clearListener(this)
        playerView?.release()
        listener?.attachView(null)
        playerView?.removeListener(this)
        listener = null
    }

    private fun updateNotificationRequest(notificationData: NotificationData?) {
        // Does nothing for null data, which buildNotificationDetail returns when there is no
        // context.
        notificationData ?: return
        context?.let {
            MediaSessionHandler.updateMetadata(
                it,
                config.contentProtection,
                notificationData
            )
        }
    }

    private fun errorRequest(
        errorCode: Int,
        message: String
    ) {
        // Connection errors are reported as fatal; playlist parse errors and playback errors are
        // reported as an error state. Any other result of fromValue is not sent to the media
        // session.
        when (ErrorCode.fromValue(errorCode)) {
            ErrorCode.CONNECTION_ERROR -> MediaSessionHandler.setFatalError(
                errorCode,
                message,
                getPositionMs(),
                getPlaybackSpeed()
            )

            ErrorCode.PLAYLIST_PARSE_ERROR, ErrorCode.PLAYBACK_ERROR -> MediaSessionHandler.setErrorState(
                errorCode,
                message,
                getPositionMs(),
                getPlaybackSpeed()
            )

            else -> {}
        }
    }

    override fun onProgress(
        startTimeMs: Long,
        positionMs: Long,
        durationMs: Long,
        bufferProgress: Int
    ) {
        // Example: if the percent stays at 42 and the buffer stays at 80 across polls, no PROGRESS
        // event fires, but the position is still saved on every call.
        val progress = progressProvider.calculateProgressPercent(positionMs, durationMs)
        if (progress != this.progress || bufferProgress != this.bufferProgress) {
            this.progress = progress
            this.bufferProgress = bufferProgress
            sendProgressEvent(progress, bufferProgress)
        }

        persistPlaybackPosition(positionMs)
    }

    /**
     * Returns -1 when the service has no source, no bearer can be built, the bearer does not keep
     * positions, or the source is not an ExtendedSource. Otherwise it returns the stored position,
     * which is also -1 when nothing was saved.
     */
    override fun getSavedPositionFor(service: MediaService): Long {
        val source = service.sourceForService ?: return -1L
        val bearer = createBearer(service, source) ?: return -1L
        return if (bearer.shouldPersistPlaybackPosition() && source is ExtendedSource) {
            restorePlaybackPosition(source)
        } else {
            -1L
        }
    }

    private fun restorePlaybackPosition(source: ExtendedSource): Long {
        var positionMs = -1L
        preferences?.run {
            // Uses the same key format as savePlaybackPosition; the two must match for a saved
            // position to be found.
            val key = "playback_position_ms:${source.id}"
            positionMs = this.getLong(key, -1L)
        }.also { logDebug(this, "persistedPlaybackPosition restore :- positionMs : $positionMs") }
        return positionMs
    }

    private fun persistPlaybackPosition(positionMs: Long) {
        // Returns without saving when there is no player view or no bearer; the bearer is taken
        // from the player, not from currentService.
        val shouldPersist = playerView?.getBearer()?.shouldPersistPlaybackPosition() ?: return
        // Only ExtendedSource items have an id to key the position by, so other sources are
        // skipped.
        val currentSource = currentSource.takeIf { shouldPersist && it is ExtendedSource }
            ?.let { it as ExtendedSource } ?: return

        savePlaybackPosition(currentSource, positionMs)
    }

    private fun savePlaybackPosition(source: ExtendedSource, positionMs: Long) {
        preferences?.run {
            // By default edit applies the change asynchronously, so this write on every progress
            // tick does not block the caller.
            edit {
                val key = "playback_position_ms:${source.id}"
                logDebug(this, "persistPlaybackPosition save :- positionMs : $positionMs")
                putLong(key, positionMs)
            }
        }
    }

    /**
     * Plays a single item outside any playlist, so skipping and the next/previous checks find no
     * neighbours.
     */
    override fun setSource(service: MediaService, source: Source) {
        logInfo(this, "play : $service")
        this.services = null
        this.serviceIndex = 0
        startPlayback(service, source)
    }

    override fun seekTo(position: Long) {
        logInfo(this, "seekTo $position")

        playerView?.run {
            val source = currentSource
            // Seeks only when the current source is seekable; otherwise the request is dropped.
            if (source?.isSeekable == true) seekTo(position)
        }
    }

    override fun addCallback(listener: PlayerEventListener) {
        // Duplicates are ignored so that a listener never receives the same event twice.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    override fun addPlaybackListener(listener: PlaybackListener) {
        if (playbackListeners.contains(listener)) return
        playbackListeners.add(listener)
    }

    override fun removePlaybackListener(listener: PlaybackListener) {
        playbackListeners.remove(listener)
    }

    override fun updateNotification(data: NotificationData) {
        updateNotificationRequest(data)
    }

    override fun setPlaylist(services: List<MediaService>, index: Int) {
        logInfo(this, "play idx $index of $services")
        // An index at or past the end is ignored, and the current playlist stays unchanged.
        if (index >= services.size) return

        this.services = services
        this.serviceIndex = index
        // The service resolves its own source through playService. playPlaylist instead uses
        // sourceForService directly and skips the notification update.
        playService(services[index])
    }

    override fun playPlaylist(services: List<MediaService>, index: Int) {
        if (index >= services.size) return

        this.services = services
        this.serviceIndex = index
        val service = services[index]
        // When the item has no sourceForService nothing plays, although the playlist and index
        // have already been replaced.
        service.sourceForService?.let {
            playSource(service, it)
        }
    }

    /**
     * Sets the current item before the bearer is built, so listeners hear of the change even when
     * no bearer can be made. Unlike startPlayback, this resumes rather than loads and sends no
     * notification.
     */
    override fun playSource(service: MediaService, source: Source) {
        setCurrentService(service)
        setCurrentSource(source)
        val bearer = createBearer(service, source) ?: return

        playSource(
            helper = bearerTracker,
            bearer = bearer,
            source = source,
            durationProvider = config.getPlaybackTimer(),
            errorCallback = config.stateListener,
        )
    }

    private fun playSource(
        helper: PlaylistHelper,
        bearer: Bearer,
        source: Source,
        durationProvider: SourceLoaderFactory? = null,
        errorCallback: UrlResolver? = null,
        load: Boolean = false,
    ) {
        // Only a MediaSource bearer that asks for a playlist, paired with an ExtendedSource, is
        // expanded through PlaylistHelper; any other bearer starts at once.
        if (bearer is MediaSource &&
            bearer.shouldProducePlaylist() &&
            source is ExtendedSource
        ) {
            helper.generatePlaylistForStream(
                bearer,
                source,
                object : PlaylistCallback {
                    override fun onResult(sourceList: SourceList?, throwable: Throwable?) {
                        // A failed playlist build becomes an ERROR event carrying the playlist
                        // parse code. It therefore takes the same path as player errors in
                        // playerEventReceived: the next stream is tried first, and only then is
                        // the error reported.
                        if (throwable != null) {
                            val bundle = Bundle().apply {
                                putInt("error_code", ErrorCode.PLAYLIST_PARSE_ERROR.value)
                                putString("error_message", context?.getString(R.string.playlist_error))
                            }
                            playerEventReceived(
                                PlaybackEvent(
                                    this,
                                    PlaybackEventType.ERROR,
                                    data = bundle
                                )
                            )
                            return
                        }

                        // Starts the first generated stream; if there is none, the player is
                        // stopped.
                        helper.nextStream()?.let {
                            startBearer(
                                it,
                                source,
                                load,
                            )
                        } ?: stop()
                    }
                },
                durationProvider,
                errorCallback,
            )
        } else {
            startBearer(bearer, source, load)
        }
    }

    override fun skipBackward() {
        logInfo(this, "skipBackward")
        // getPreviousService moves serviceIndex before returning, so the index changes only when a
        // neighbour exists.
        getPreviousService()?.let(::playService)
    }

    override fun skipForward() {
        logInfo(this, "skipForward")
        getNextService()?.let(::playService)
    }

    override fun setMute(mute: Boolean) {
        playerView?.setMute(mute)
    }

    fun setPlaybackSpeed(speed: Float) {
        playerView?.setPlaybackSpeed(speed)
    }

    override fun pause() {
        playerView?.pause()
    }

    override fun stop() {
        playerView?.stop()
    }

    override fun seekBackward() {
        logInfo(this, "seekBackward")

        playerView?.run {
            val source = currentSource
            if (source?.isSeekable != true) return

            val currentPos = getPositionMs()
            // Example: with a startTimeoutMs of 10000 at position 4000, 4000 minus 10000 is
            // negative, so it skips to the previous item instead of seeking to a negative time.
            if (currentPos - config.startTimeoutMs < 0) this@AIMVideoView.skipBackward()
            else seekTo(currentPos - config.startTimeoutMs)
        }
    }

    override fun seekForward() {
        logInfo(this, "seekForward")

        playerView?.run {
            val source = currentSource
            if (source?.isSeekable != true) return

            val currentPos = getPositionMs()
            val duration = getDurationMs()
            // Example: with a timeoutMs of 15000, position 50000 and duration 60000, the target
            // 65000 is past the end, so it skips to the next item; at position 40000 it seeks to
            // 55000.
            if (currentPos + config.timeoutMs > duration) this@AIMVideoView.skipForward()
            else seekTo(currentPos + config.timeoutMs)
        }
    }

    override fun play() {
        playerView?.reset()
    }

    fun getAudioSessionId(): Int? = playerView?.getAudioSessionId()

    override fun getBufferProgress(): Int = playerView?.getBufferProgress() ?: 0

    override fun getBufferedDurationMs(): Long = playerView?.getBufferedDurationMs() ?: 0L

    /**
     * Builds a fresh bearer from the current service on every call rather than returning the
     * stream the player holds.
     */
    override fun getCurrentBearer(): Bearer? =
        currentService?.let { service ->
            service.sourceForService?.let {
                createBearer(service, it)
            }
        }

    override fun getCurrentService(): MediaService? = currentService

    override fun getCurrentSource(): Source? = currentSource

    /**
     * When there is no player view, these getters fall back to -1 for times, 0 for buffering, 1.0
     * for speed and UNKNOWN for state.
     */
    override fun getDurationMs(): Long = playerView?.getDurationMs() ?: -1L

    fun getPlaybackSpeed(): Float = playerView?.getPlaybackSpeed() ?: 1.0f

    override fun getPlaybackState(): PlaybackState = playerView?.getPlaybackState() ?: PlaybackState.UNKNOWN

    override fun getPositionMs(): Long = playerView?.getPositionMs() ?: -1L

    override fun getProgress(): Int = progressProvider.calculateProgressPercent(getPositionMs(), getDurationMs())

    override fun getProgressProvider(): ProgressProvider = progressProvider

    override fun getStartTimeMs(): Long = playerView?.getStartTimeMs() ?: -1L

    override fun playerEventReceived(evt: PlaybackEvent) {
        // Every event is first forwarded to listeners and then handled by its type.
        fireAudioEvent(evt)
        when (evt.event) {
            PlaybackEventType.PLAYBACK -> {
                handlePlaybackState(evt.playbackState)
                reportPlaybackState(evt.playbackState)
            }

            PlaybackEventType.COMPLETE -> {
                onPlaybackComplete(currentService)
            }

            PlaybackEventType.ERROR -> {
                // On an error the next tracked stream of the same source is tried; only when none
                // remains is the error reported and the tracker reset.
                val nextBearer = bearerTracker.nextStream()
                val source = currentSource
                if (nextBearer != null && source != null) {
                    startBearer(
                        bearer = nextBearer,
                        source = source
                    )
                }

                if (nextBearer == null) {
                    // The code and message come from the event's bundle, as set by the playlist
                    // failure path. A missing bundle falls back to UNKNOWN_ERROR, but a bundle
                    // without the key makes getInt return 0.
                    val errorCode =
                        evt.data?.getInt("error_code") ?: ErrorCode.UNKNOWN_ERROR.value
                    val errorMessage = evt.data?.getString("error_message") ?: ""
                    errorRequest(errorCode, errorMessage)
                    bearerTracker.reset()
                }
            }

            else -> {}
        }
    }

    /**
     * Puts the percentages in the bundle under progress and buffer_progress and tags the event
     * with the current source type.
     */
    private fun sendProgressEvent(progress: Int, bufferProgress: Int) {
        val bundle = Bundle().apply {
            putInt("progress", progress)
            putInt("buffer_progress", bufferProgress)
        }
        fireAudioEvent(
            PlaybackEvent(
                this,
                PlaybackEventType.PROGRESS,
                sourceType = currentSource?.type ?: SourceType.UNKNOWN,
                data = bundle
            )
        )
    }

    /**
     * Polling runs only while PLAYING. On stop or pause the stored percentages are set to 0, so
     * after resuming, the next tick with any nonzero value sends an event.
     */
    private fun handlePlaybackState(playbackState: PlaybackState?) {
        when (playbackState) {
            PlaybackState.PLAYING -> {
                progressProvider.addCallback(this)
                progressProvider.startPolling()
            }

            PlaybackState.STOPPED, PlaybackState.PAUSED -> {
                progressProvider.removeCallback(this)
                progressProvider.stopPolling()
                this.progress = 0
                this.bufferProgress = 0
            }

            else -> {}
        }
    }

    private fun reportPlaybackState(playbackState: PlaybackState) {
        // Skipped when there is no current source.
        currentSource?.let {
            MediaSessionHandler.updatePlaybackState(
                playbackState,
                getPositionMs(),
                getPlaybackSpeed(),
                hasNextService(),
                hasPreviousService(),
                it
            )
        }
    }

    /**
     * Moves serviceIndex forward as a side effect before reading the list; hasNextService ensures
     * the new index is in range.
     */
    private fun getNextService(): MediaService? =
        if (hasNextService()) {
            serviceIndex++
            this.services?.get(serviceIndex)
        } else {
            null
        }

    /**
     * Moves serviceIndex back before reading the list; hasPreviousService ensures the index is at
     * least 1 beforehand.
     */
    private fun getPreviousService(): MediaService? =
        if (hasPreviousService()) {
            serviceIndex--
            this.services?.get(serviceIndex)
        } else {
            null
        }

    private fun notifyListeners(evt: PlaybackEvent) {
        listeners.forEach {
            it.playerEventReceived(evt)
        }
    }

    private fun fireAudioEvent(evt: PlaybackEvent) {
        logInfo(this, "fireAudioEvent $evt")
        notifyListeners(evt)
        config.source?.let { onAudioEvent(evt, it) }
    }

    private fun onAudioEvent(evt: PlaybackEvent, eventLogger: EventTracker) {
    }

    private fun onPlaybackComplete(service: MediaService?) {
        // Saves position 0 so the finished item starts from the beginning next time, then moves to
        // the next playlist item if there is one.
        persistPlaybackPosition(0L)
        skipForward()
    }

    /**
     * Loads rather than resumes and updates the notification first; setSource uses it, and so do
     * services whose source is resolved through playService.
     */
    private fun startPlayback(service: MediaService, source: Source) {
        setCurrentService(service)
        setCurrentSource(source)
        updateNotificationRequest(buildNotificationDetail())

        val bearer = createBearer(service, source) ?: return
        playSource(
            helper = bearerTracker,
            bearer = bearer,
            source = source,
            durationProvider = config.getPlaybackTimer(),
            errorCallback = config.stateListener,
            load = true,
        )
    }

    private fun playService(service: MediaService) {
        // Hands the service a NullPlayer that overrides setSource, so when the service supplies
        // its source, playback starts through startPlayback.
        service.play(object : NullPlayer() {
            override fun setSource(service: MediaService, source: Source) {
                startPlayback(service, source)
            }
        })
    }

    /**
     * Needs a current service, and bearers that are not a MediaSource start nothing. It registers
     * with the media session and passes the saved position for the service, so the item can
     * continue where it stopped.
     */
    private fun startBearer(bearer: Bearer, source: Source, load: Boolean = false) {
        val service = currentService ?: return
        MediaSessionHandler.setListener(this)
        (bearer as? MediaSource)?.let { streamSource ->
            playerView?.run {
                if (load) this.load(streamSource, source, service, getSavedPositionFor(service))
                else this.resume(streamSource, source, service, getSavedPositionFor(service))
            }
        }
    }

    private fun setCurrentService(service: MediaService?) {
        // Listeners are told only when the item changes by equality, so replaying the same item
        // fires no callback.
        if (currentService == service) return
        currentService = service
        playbackListeners.forEach { it.onServiceChanged(service) }
    }

    private fun setCurrentSource(source: Source?) {
        if (currentSource == source) return
        currentSource = source
        playbackListeners.forEach { it.onSourceChanged(source) }

    }

    /**
     * Only an ExtendedSource can yield a bearer; the config's ipStreamSelectBehaviour decides the
     * alternate flag passed to selectBearer.
     */
    private fun createBearer(service: MediaService, source: Source): Bearer? {
        context ?: return null
        return if (source !is ExtendedSource) {
            null
        } else {
            source.selectBearer(
                alternate = config.ipStreamSelectBehaviour.isAvailable(
                    context,
                    service,
                    source,
                    this
                )
            )
        }
    }

    /**
     * Pausing is offered only for local sources, and progress is never shown in this notification.
     */
    private fun buildNotificationDetail(): NotificationData? {
        return context?.let {
            notificationFactory.buildDetail(
                service = currentService,
                playbackState = getPlaybackState(),
                canPause = currentSource?.isLocal ?: false,
                canSkipNext = hasNextService(),
                canSkipPrevious = hasPreviousService(),
                showProgress = false,
                subText = ""
            )
        }
    }

    /**
     * Example: with 3 services at index 1, 2 < 3, so there is a next item; at index 2, 3 < 3 is
     * false.
     */
    fun hasNextService(): Boolean = serviceIndex + 1 < (services?.size ?: 0)

    /**
     * Example: index 2 of 3 gives true. With services null the size counts as 0, so any index
     * gives false.
     */
    fun hasPreviousService(): Boolean {
        return serviceIndex > 0 && serviceIndex - 1 < (services?.size ?: 0)
    }

}
