/*
 * Runs audio playback as one process-wide object: callers pass a service and source, or a list of
 * services, and it binds the player service, asks the configured router for a bearer and starts
 * it. A bearer may first be expanded into a generated list of streams. Router events come back
 * through playerEventReceived, which forwards each event to listeners and the tracker, then
 * updates the notification, media session, progress polling and wake lock by state. On completion
 * it moves to the next item; on error it tries the next generated stream. The connected flag,
 * current service and source, and playlist position are shared state read by many methods, and
 * init must run before playback because it supplies the context, preferences, audio focus handler
 * and wake lock.
 */
package app.media2

import app.model.player.MediaSource
import app.analytics2.PlaybackEventReporter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast
import app.audio.AudioFocusManager
import app.automotive.isAutomotive
import com.google.gson.JsonParseException
import com.renvolia.framework.player.PlayerService
import app.connectivity.isBluetoothConnected
import app.connectivity.isWiredHeadsetConnected
import app.events.EventTracker
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarn
import app.util.log.logWarnWithThrowable
import app.mediasession.MediaSessionHandler
import app.model.player.Bearer
import app.cast2.CastPlayer
import app.model.player.ErrorCode
import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.player.ProgressProvider as PlayerProgressProvider
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlaybackListener
import app.model.player.PlaybackService
import app.model.player.PlayerChangeListener
import app.model.player.PlayerEngine
import app.model.player.PlayerEventListener
import app.model.player.PlayerRouter
import app.model.player.ProgressCallback
import app.model.player.ProgressProvider
import app.model.player.Source
import app.model.player.SourceList
import app.model.player.SourceLoaderFactory
import app.model.player.SourceType
import app.model.player.UrlResolver
import app.notification.MediaNotifier
import app.notification.applyDetail
import app.playlist.PlaylistHelper
import timeout.TimeoutHandler
import wakelock.LockController
import wakelock.LockFactory

/**
 * Singleton playback controller managing audio playback lifecycle.
 *
 * Responsible for audio playback, playlist handling and event distribution to
 * registered listeners. Drives the MediaSession, notification, wake lock and
 * audio focus, and selects players through the configured player router.
 * Must be initialized with a [Context] via [init] before use.
 */
object Player : PlaybackService<PlayerConfig>(), ServiceConnection,
    PlayerEventListener,
    ProgressCallback,
    PlayerChangeListener {

    /**
     * Stays null until init; every use goes through a safe call, so lock changes before init do
     * nothing.
     */
    private var lockRequester: LockController? = null

    /**
     * While playback is PLAYING, updateProgressTracking registers this object here and starts
     * polling, so onProgress is called back periodically.
     */
    private var progressProvider: PlayerProgressProvider =
        PlayerProgressProvider(this)
    /**
     * Set by setDetail. When non-null, updateNotification(force) shows a notification built from
     * this data instead of the plain session notification, and getDetail uses it as its second
     * fallback.
     */
    private var pendingDetail: NotificationData? = null
    /**
     * Opened in init. While null, positions are not persisted, restorePlaybackPosition returns -1
     * and the last service is not cached.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Passes every fired event, together with the current output route label, to the configured
     * event tracker.
     */
    private var eventDispatcher = PlaybackEventReporter()

    /**
     * Last published progress and buffer percentages; onProgress publishes only when one of them
     * changes. Both are zeroed on pause or stop.
     */
    private var lastProgress = 0
    private var lastBufferProgress = 0
    /**
     * Gates every router call. It is set true as soon as startService requests the bind, in
     * onServiceConnected and in onServiceBound, and set false only after unbindService succeeds in
     * stopService.
     */
    private var connected = false
    /**
     * Changed only through setCurrentService and setCurrentSource, which ignore equal values and
     * notify the playback listeners.
     */
    private var currentService: MediaService? = null
    private var currentSource: Source? = null

    /**
     * Weak, so the singleton does not keep the context alive. Before init, or once the context is
     * collected, context is null and every step guarded by it silently does nothing.
     */
    private var contextRef = WeakReference<Context>(null)

    /**
     * lateinit: play, playBearerRouting, stopPlayback and releaseAudioFocus dereference it, so
     * calling them before init throws UninitializedPropertyAccessException.
     */
    private lateinit var audioFocusHandler: AudioFocusManager

    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being dispatched
     * without a ConcurrentModificationException. addCallback rejects duplicates.
     */
    private var listeners: MutableList<PlayerEventListener> =
        CopyOnWriteArrayList()

    /**
     * Receives service and source changes, posted to the main dispatcher. Duplicates are rejected
     * in addPlaybackListener.
     */
    private var serviceListeners: MutableList<PlaybackListener> =
        CopyOnWriteArrayList()

    /**
     * Set in onServiceBound; stopped and cleared in stopService.
     */
    private var playerService: PlayerService? = null

    /**
     * Replaced wholesale by setConfig. Nearly every operation reads its router, so a new config
     * takes effect on the next call.
     */
    private var playerConfig = PlayerConfig.getDefault()

    /**
     * Owns the notification and the current NotificationData (detail). cancel and release are
     * called only when stopPlayback disconnects.
     */
    private var notificationController =
        MediaNotifier()

    /**
     * Null for single-item playback. hasNextService and hasPreviousService count null as size 0,
     * so skipping is then disabled.
     */
    private var playlistItems: List<MediaService>? = null
    private var playlistPosition = 0
    /**
     * Built from the default config's timeouts and rebuilt from the new timeouts in setConfig.
     * Playback start cancels it and stopPlayback clears it.
     */
    private var timeoutHandler = TimeoutHandler(playerConfig.timeouts)
    /**
     * Holds the streams generated for the current bearer. nextStream hands them out one at a time,
     * so an error can fall through to the next stream; handleError resets it.
     */
    private val playlistHelper = PlaylistHelper()

    val context: Context?
        get() = contextRef.get()

    /**
     * Returns null without a context; otherwise the router decides which bearer fits this service
     * and source.
     */
    private fun createBearer(
        router: PlayerRouter,
        service: MediaService,
        source: Source
    ): Bearer? = context?.let { ctx ->
        router.selectBearer(ctx, service, source)
    }

    private fun notifyNotificationListener(n: NotificationData?) {
        // Null data is dropped so the listener only ever sees real notification data.
        if (n != null) playerConfig.notificationListener?.onNotificationChanged(n)
    }

    private fun handlePlaybackStateChanged(state: PlaybackState) {
        // Skipped while no source is set, because the listener needs a source to describe the
        // state.
        currentSource?.let { src ->
            playerConfig.notificationListener?.onPlaybackStateChanged(
                state,
                getPositionMs(),
                getSpeed(),
                hasNextService(),
                hasPreviousService(),
                src
            )
        }
    }

    /**
     * hasNextService guarantees position + 1 is a valid index before the increment. Example: 2
     * items at position 0 becomes position 1 and returns items[1]; at position 1 it returns null
     * and the position stays.
     */
    private fun skipPlaylistItem(): MediaService? {
        if (!hasNextService()) return null
        playlistPosition++
        return playlistItems?.get(playlistPosition)
    }

    /**
     * Mirror of skipPlaylistItem. Example: position 1 becomes 0 and returns items[0]; at 0 it
     * returns null.
     */
    private fun skipPlaylistItemDown(): MediaService? {
        if (!hasPreviousService()) return null
        playlistPosition--
        return playlistItems?.get(playlistPosition)
    }

    /**
     * Null means the current player has nothing loaded, which makes play() reload the current
     * service instead of resuming.
     */
    private fun getPlayer(): Bearer? {
        return playerConfig.playerProviderRouter.getCurrentPlayer().bearer
    }

    private fun onServiceCompleted(service: MediaService?) {
        // A finished advert also reports PRE_ROLL_COMPLETE before the playlist advances to the
        // next item.
        if (service is Advert) {
            fireAudioEvent(PlaybackEvent(this@Player, PlaybackEventType.PRE_ROLL_COMPLETE))
        }

        // The finished item's position is reset to 0 so it starts from the beginning next time.
        // This runs before play while currentSource still refers to the finished source,
        // because the persistence key is built from its id.
        persistPlaybackPosition(
            positionMs = 0
        )
        // At the end of the playlist, or with no playlist, skipForward finds no next item and
        // playback simply ends.
        skipForward()
    }

    private fun handlePlayerError(event: PlaybackEvent) {
        // Refreshes the notification metadata with the best available detail before deciding
        // whether to retry or fail.
        val n = getDetail()
        if (n != null) updateNotification(n)

        // Try the next stream of the generated playlist before reporting the error
        val nextStream = playlistHelper.nextStream()
        // The retry reuses the current source with the next generated stream, so the error is
        // shown only once the generated list is empty or was never built.
        nextStream?.let { b -> currentSource?.let { src -> playBearerRouting(b, src) } }
        if (nextStream == null) handleError(event)
    }

    private fun handlePlayback(event: PlaybackEvent) {
        // For adverts, playback states are also translated into pre-roll events; other states,
        // such as buffering, produce no extra event.
        if (currentService is Advert) {
            val internalEvent = when (event.playbackState) {
                PlaybackState.STOPPED -> PlaybackEvent(
                    this@Player,
                    PlaybackEventType.PRE_ROLL_STOPPED
                )

                PlaybackState.PAUSED -> PlaybackEvent(
                    this@Player,
                    PlaybackEventType.PRE_ROLL_PAUSED
                )

                PlaybackState.PLAYING -> {
                    // PRE_ROLL_STARTED is fired on any PLAYING update that arrives while progress
                    // is still 0, and always before PRE_ROLL_PLAYING.
                    if (getProgress() == 0) {
                        fireAudioEvent(
                            PlaybackEvent(
                                this@Player,
                                PlaybackEventType.PRE_ROLL_STARTED,
                            )
                        )
                    }
                    PlaybackEvent(
                        this@Player,
                        PlaybackEventType.PRE_ROLL_PLAYING
                    )
                }

                else -> null
            }
            if (internalEvent != null) {
                fireAudioEvent(internalEvent)
            }
        }

        // Runs for adverts and normal content alike, in this order: notification, progress polling
        // and wake lock, media session, then the notification listener.
        updateNotificationState(
            playbackState = event.playbackState,
            hasNext = hasNextService(),
            hasPrevious = hasPreviousService(),
            mediaChromecast = playerConfig.playerProviderRouter.isRemote()
        )

        updateProgressTracking(internalPlaybackState = event.playbackState)
        updateMediaSession(internalPlaybackState = event.playbackState)
        handlePlaybackStateChanged(state = event.playbackState)

    }

    private fun handleError(event: PlaybackEvent) {
        // A missing key reads as 0 from Bundle.getInt. Any value that fromValue does not map, like
        // a missing bundle, falls back to UNKNOWN_ERROR.
        val code = event.data?.let { bundle ->
            ErrorCode.fromValue(bundle.getInt("error_code")) ?: ErrorCode.UNKNOWN_ERROR
        } ?: ErrorCode.UNKNOWN_ERROR

        // With no message in the bundle, an empty string is passed to the media session.
        val message = event.data?.getString("error_message") ?: ""
        reportError(
            code = code.value,
            message = message
        )
        // Clears the generated stream list so the next playback builds a fresh one, and releases
        // the wake lock because playback has stopped.
        playlistHelper.reset()
        lockRequester?.setLocked(false)
        context?.let { ctx ->
            val companion = when (code) {
                // Configured language strings take precedence over the app resources. Connection
                // errors get their own text, and every other code shares the playback error text.
                ErrorCode.CONNECTION_ERROR -> playerConfig.languageStrings?.getConnectionError() ?: ctx.getString(R.string.connectivity_error)
                else -> playerConfig.languageStrings?.getPlaybackError() ?: ctx.getString(R.string.playback_error)
            }
            Toast.makeText(ctx, companion, Toast.LENGTH_SHORT).show()
        }

    }

    private fun reportError(code: Int, message: String) {
        // Connection errors set a recoverable error state, while playlist parse and playback
        // errors set a fatal one. Any other code, including UNKNOWN_ERROR, leaves the media
        // session unchanged.
        when (ErrorCode.fromValue(code)) {
            ErrorCode.CONNECTION_ERROR -> MediaSessionHandler.setErrorState(
                code,
                message,
                getPositionMs(),
                getSpeed()
            )

            ErrorCode.PLAYLIST_PARSE_ERROR, ErrorCode.PLAYBACK_ERROR -> MediaSessionHandler.setFatalError(
                code,
                message,
                getPositionMs(),
                getSpeed()
            )

            else -> {}
        }
    }

    private fun playWithPlaylist(
        helper: PlaylistHelper,
        bearer: Bearer,
        source: Source,
        loaderFactory: SourceLoaderFactory?,
        urlResolver: UrlResolver?
    ) {
        // Only a MediaSource bearer that asks for a playlist, paired with an ExtendedSource, goes
        // through asynchronous playlist generation; everything else plays directly.
        when {
            bearer is MediaSource && bearer.shouldProducePlaylist() && source is ExtendedSource ->
                helper.generatePlaylistForStream(
                    stream = bearer,
                    source = source,
                    callback = object : PlaylistHelper.PlaylistCallback {
                        override fun onResult(playlist: SourceList?, error: Throwable?) {
                            // Stays null unless a first stream was started, so an empty generated
                            // list ends in stop().
                            var nextStreamResult: Unit? = null

                            error?.let {
                                // A failed generation is turned into a synthetic ERROR event
                                // carrying PLAYLIST_PARSE_ERROR, so it follows the same path as a
                                // player error: listeners, then retry or report.
                                val errorBundle = Bundle().apply {
                                    putInt("error_code", ErrorCode.PLAYLIST_PARSE_ERROR.value)
                                    putString("error_message", context?.getString(R.string.error_no_playlist_entries_generated))
                                }
                                playerEventReceived(
                                    PlaybackEvent(
                                        this,
                                        PlaybackEventType.ERROR,
                                        data = errorBundle
                                    )
                                )
                                return
                            }

                            // The first generated stream is played with the original source; later
                            // streams are pulled by handlePlayerError.
                            helper.nextStream()?.let { next ->
                                playBearerRouting(next, source)
                                nextStreamResult = Unit
                            }

                            nextStreamResult ?: stop()
                        }

                    },
                    sourceLoaderFactory = loaderFactory,
                    urlResolver = urlResolver
                )

            else -> playBearerRouting(bearer, source)
        }
    }

    private fun playBearerRouting(bearer: Bearer, source: Source) {
        // Audio focus is requested only when the target player is idle, and a refused request
        // aborts before any state changes.
        val player = playerConfig.playerProviderRouter.getPlayerFor(bearer)
        if (!player.isPlaying()) {
            if (!audioFocusHandler.requestFocusIfNeeded()) return
        }

        // Without a current service nothing starts and the wake lock is not taken.
        val svc = currentService ?: return
        // The order matters: lock, session and router listeners are set up, and a pending timeout
        // is cancelled before playback starts, so the first state events are received.
        lockRequester?.setLocked(true)
        MediaSessionHandler.setListener(this)
        playerConfig.playerProviderRouter.addPlayerListener(this)
        timeoutHandler.cancel()
        // initialPositionMs comes from getSavedPositionFor. It returns the persisted position for this
        // source, or -1 when none is stored or the bearer does not persist positions.
        playerConfig.playerProviderRouter.startPlayback(
            bearer = bearer,
            source = source,
            service = svc,
            positionMs = getSavedPositionFor(svc)
        )
    }

    private fun updateNotificationState(
        playbackState: PlaybackState,
        hasNext: Boolean,
        hasPrevious: Boolean,
        mediaChromecast: Boolean
    ) {
        // showProgress follows whether the router is remote, so the progress bar appears only for
        // remote playback.
        context?.let { ctx ->
            notificationController.updatePlayback(
                context = ctx,
                playbackState = playbackState,
                requestProvider = playerConfig.requestFactory,
                service = currentService,
                source = currentSource,
                canSkipNext = hasNext,
                canSkipPrevious = hasPrevious,
                showProgress = mediaChromecast,
                subText = playerConfig.playerProviderRouter.getNotificationText(ctx) ?: ""
            )
        }
    }

    override fun pause() {
        logInfo(this@Player, "pause")
        // Before the service is connected, pause does nothing.
        if (connected) {
            playerConfig.playerProviderRouter.pause()
        }
    }

    override fun play() {
        logInfo(this@Player, "play")
        // Connected with a loaded bearer, play resumes through the current player. Connected
        // without a bearer, it reloads the current service. Disconnected, it starts the service
        // only if a service is set.
        if (connected) {
            val bearer = getPlayer()
            if (bearer != null) {
                val player = playerConfig.playerProviderRouter.getCurrentPlayer()
                // Focus is requested only when not already playing; a refusal leaves the player
                // untouched and the lock unchanged.
                if (!player.isPlaying() && !audioFocusHandler.requestFocusIfNeeded()) return

                lockRequester?.setLocked(true)
                player.play()
            } else {
                currentService?.let { playItem(it) }
            }
        } else if (currentService != null) {
            startService(PlayerService::class.java.name + ".action.PLAY")
        }
    }

    override fun stop() {
        logInfo(this@Player, "stop")
        // Does nothing until the service is connected; state cleanup follows from the STOPPED
        // event.
        if (connected) playerConfig.playerProviderRouter.stop()
    }

    private fun updateProgressTracking(internalPlaybackState: PlaybackState) {
        // PLAYING takes the lock and starts polling. STOPPED or PAUSED reverse both and zero the
        // cached percentages. Any other state leaves polling and the lock as they are.
        if (internalPlaybackState == PlaybackState.PLAYING) {
            lockRequester?.setLocked(true)
            progressProvider.addCallback(this@Player)
            progressProvider.startPolling()
        } else if (internalPlaybackState == PlaybackState.STOPPED || internalPlaybackState == PlaybackState.PAUSED) {
            lockRequester?.setLocked(false)
            progressProvider.removeCallback(this@Player)
            progressProvider.stopPolling()
            lastProgress = 0
            lastBufferProgress = 0
        }
    }

    private fun initMediaSession() {
        // Requires init to have stored the context, otherwise the media session is not
        // initialized.
        logDebug(this@Player, "initMediaSession")
        context?.let { ctx -> MediaSessionHandler.initialize(context = ctx) }
    }

    private fun updateMediaSession(internalPlaybackState: PlaybackState) {
        // Skipped while no source is set, like handlePlaybackStateChanged, which it mirrors for
        // the media session.
        currentSource?.let { source ->
            MediaSessionHandler.updatePlaybackState(
                internalPlaybackState,
                getPositionMs(),
                getSpeed(),
                hasNextService(),
                hasPreviousService(),
                source
            )
        }
    }

    private fun publishProgress(percent: Int, bufferPercent: Int) {
        // Percentages travel in the bundle keys progress and buffer_progress. The source type
        // falls back to UNKNOWN when no source is set.
        val bundle = Bundle().apply {
            putInt("progress", percent)
            putInt("buffer_progress", bufferPercent)
        }
        fireAudioEvent(
            PlaybackEvent(
                source = this@Player,
                event = PlaybackEventType.PROGRESS,
                sourceType = currentSource?.type ?: SourceType.UNKNOWN,
                data = bundle
            )
        )
    }

    private fun persistPlaybackPosition(positionMs: Long) {
        // Only when the current bearer persists positions and the current source is an
        // ExtendedSource. The key is the prefix plus the source id, the same key
        // restorePlaybackPosition reads. apply() writes asynchronously.
        val bearer = playerConfig.playerProviderRouter.getCurrentPlayer().bearer
        if (bearer != null && bearer.shouldPersistPlaybackPosition() && currentSource != null && currentSource is ExtendedSource) {
            val extendedSource = currentSource as ExtendedSource
            preferences?.let { sp ->
                val editor = sp.edit()
                logDebug(
                    editor,
                    "persistPlaybackPosition save :- positionMs : $positionMs"
                )
                editor.putLong(
                    "playback_position_ms:" + extendedSource.id,
                    positionMs
                )
                editor.apply()
            }
        }
    }

    private fun setCurrentService(service: MediaService?) {
        // Equal services are ignored, so neither the cache nor the listeners are touched on a
        // replay of the same item.
        if (service == currentService) return
        currentService = service
        // Remember the last played service
        CoroutineScope(Dispatchers.IO).launch {
            preferences?.let { sp ->
                if (service == null) {
                    ServiceCache.clear(sp)
                } else {
                    try {
                        save(
                            ServiceCache(service),
                            sp
                        )
                    } catch (ise: JsonParseException) {
                        logWarn(
                            sp,
                            "Could not persist last played service, did you forget to register a subtype?"
                        )
                    }
                }
            }
        }
        notifyServiceChanged(service)
    }

    private fun setCurrentSource(source: Source) {
        // Same early return as setCurrentService: listeners hear only real source changes.
        if (source == currentSource) return
        currentSource = source
        notifySourceChanged(source)
    }

    /**
     * Null without ad config or provider; otherwise the provider decides whether an advert exists.
     */
    private fun findAdvert(): MediaSource? =
        playerConfig.adConfig?.let { config ->
            playerConfig.adConfig?.provider?.createAdInfo(config)
        }

    private fun restorePlaybackPosition(source: ExtendedSource): Long {
        // Returns -1 when preferences are not yet open or no position was stored under this
        // source's id.
        val positionMs = preferences?.getLong(
            "playback_position_ms:${source.id}", -1
        ) ?: -1
        logDebug(
            this@Player,
            "persistedPlaybackPosition restore :- positionMs : $positionMs"
        )
        return positionMs
    }

    private fun startPlayback(
        service: MediaService,
        source: Source
    ) {
        // Current state is set first, so the notification and bearer steps below see the new
        // service and source. Without a decorator, the pending detail becomes null and the session
        // notification is used.
        setCurrentService(service)
        setCurrentSource(source)
        setDetail(
            playerConfig.metadataDecorator
                ?.decorate(
                    service,
                    buildDetail()
                )
        )

        // When connected, the router is reset and the notification and media session are refreshed
        // before a bearer is chosen. Without a context no bearer is created and nothing plays.
        if (connected) {
            playerConfig.playerProviderRouter.reset()
            updateNotification(force = false)
            publishDetail(notificationController.detail)
            notifyNotificationListener(notificationController.detail)
            val bearer = createBearer(
                router = playerConfig.playerProviderRouter,
                service = service,
                source = source
            )
            bearer?.let {
                playWithPlaylist(
                    helper = playlistHelper,
                    bearer = it,
                    source = source,
                    loaderFactory = playerConfig.sourceLoaderFactory,
                    urlResolver = playerConfig.urlResolver
                )
            }

        } else {
            // Not connected: the service is started and bound instead of building a bearer here.
            startService(PlayerService::class.java.name + ".action.PLAY")
        }
    }

    private fun playItem(service: MediaService) {
        // When the service reports its source through setSource on this object, that source goes
        // straight to startPlayback. Playlist items therefore skip the advert lookup in
        // Player.setSource.
        service.play(object : NullPlayer() {
            override fun setSource(service: MediaService, source: Source) {
                startPlayback(service, source)
            }
        })
    }

    private fun publishDetail(notificationData: NotificationData?) {
        // Nothing is published when there is no detail or no context.
        notificationData?.let { data ->
            context?.let { ctx ->
                MediaSessionHandler.updateMetadata(
                    ctx,
                    playerConfig.requestFactory,
                    data
                )
            }
        }
    }

    private fun updateNotification(force: Boolean) {
        context?.let { ctx ->
            val md = pendingDetail
            // With no pending detail, a session notification is built from the current service;
            // otherwise the pending data supplies title, text and images. force makes it a
            // foreground notification.
            if (md == null) {
                notificationController.showSessionNotification(
                    context = ctx,
                    service = currentService,
                    playbackState = getPlaybackState(),
                    requestProvider = playerConfig.requestFactory,
                    canSkipNext = hasNextService(),
                    canSkipPrevious = hasPreviousService(),
                    showProgress = playerConfig.playerProviderRouter.isRemote(),
                    subText = playerConfig.playerProviderRouter.getNotificationText(ctx) ?: "",
                    foreground = force
                )
            } else {
                notificationController.showNotification(
                    context = ctx,
                    title = md.messageTitle,
                    description = md.messageText,
                    imageUrl = md.largeImageUrl,
                    contentTitle = md.contentTitle,
                    smallIconRes = md.smallIconRes,
                    playbackState = getPlaybackState(),
                    requestProvider = playerConfig.requestFactory,
                    canSkipNext = hasNextService(),
                    canSkipPrevious = hasPreviousService(),
                    showProgress = playerConfig.playerProviderRouter.isRemote(),
                    subText = playerConfig.playerProviderRouter.getNotificationText(ctx) ?: "",
                    foreground = force
                )
            }
        }
    }

    override fun getConfig(): PlayerConfig {
        return playerConfig
    }

    override fun setConfig(config: PlayerConfig) {
        logDebug(this@Player, "setConfig")
        // Only the config and timeout handler are replaced here; listener registrations made on
        // the previous router stay where they are.
        playerConfig = config
        timeoutHandler =
            TimeoutHandler(timeouts = config.timeouts)
    }

    /**
     * Registers a [PlaybackListener] to receive service and source change callbacks,
     * which are delivered on the main thread.
     */
    override fun addPlaybackListener(listener: PlaybackListener) {
        // Duplicates are ignored, so each listener receives each change once.
        if (serviceListeners.contains(listener)) return
        serviceListeners.add(listener)
    }

    override fun removePlaybackListener(listener: PlaybackListener) {
        serviceListeners.remove(listener)
    }

    override fun addCallback(listener: PlayerEventListener) {
        // Duplicates are ignored, so each listener receives each event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    override fun release() {
        // Order: router disconnect, then a full stop that cancels the notification and unbinds the
        // service, then the listeners are dropped, then the router is released.
        disconnect()
        stopPlayback(true)
        MediaSessionHandler.clearListener(this)
        listeners.clear()
        serviceListeners.clear()
        playerConfig.playerProviderRouter.release()
    }

    override fun onPlayerSwitched(
        newRoute: PlayerEngine<*>,
        oldRoute: PlayerEngine<*>,
        isLoaded: Boolean
    ) {
        // The service is unbound only when autoplay is off. If the new route already has media
        // loaded, the current service is replayed on it.
        stopPlayback(!playerConfig.isAutoPlay)
        if (isLoaded) {
            currentService?.let { playItem(it) }
        }
    }

    override fun onPlayerAdded(route: PlayerEngine<*>) {
        // Adding a route stops current playback the same way, keeping the service bound when
        // autoplay is on.
        stopPlayback(!playerConfig.isAutoPlay)
    }

    override fun onPlayerRemoved(route: PlayerEngine<*>) {
        // Losing a route gives up the focus hold and pauses rather than stopping.
        releaseAudioFocus()
    }

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        logDebug(this@Player, "onServiceConnected")
        connected = true
    }

    private fun startService(action: String) {
        logDebug(this@Player, "startService")
        context?.let { ctx ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 and later require startForegroundService to start a service that
                // will post a foreground notification; earlier versions use startService.
                ctx.startForegroundService(Intent(ctx, PlayerService::class.java))
            } else {
                ctx.startService(Intent(ctx, PlayerService::class.java))
            }

            val intent = Intent(ctx, PlayerService::class.java)
            intent.action = action
            // The bind intent carries the action, for example the PLAY action built from the
            // service class name.
            ctx.bindService(
                intent,
                this@Player,
                Context.BIND_AUTO_CREATE
            )
            // connected is set before onServiceConnected arrives, so router calls are allowed
            // right after this returns.
            connected = true
        }
    }

    override fun onServiceDisconnected(arg0: ComponentName) {
        logDebug(this@Player, "onServiceDisconnected")
        // Only the current player is released; connected keeps its value.
        playerConfig.playerProviderRouter.getCurrentPlayer().release()
    }

    override fun onProgress(
        progressSec: Long,
        playbackPositionMs: Long,
        durationMs: Long,
        bufferedPercent: Int
    ) {
        // Example: position 30000 of duration 120000 might give 25 and buffer 40; if the last
        // values were 25 and 40, no PROGRESS event is fired.
        val percentage = progressProvider.calculateProgressPercent(playbackPositionMs, durationMs)
        if (percentage != lastProgress || bufferedPercent != lastBufferProgress) {
            lastProgress = percentage
            lastBufferProgress = bufferedPercent
            publishProgress(percentage, bufferedPercent)
        }

        // Runs on every tick regardless of change, so the stored position tracks playback closely
        // for bearers that persist it.
        persistPlaybackPosition(playbackPositionMs)
    }

    /**
     * Read from the router without the connected check used by the other getters.
     */
    override fun getPlaybackState(): PlaybackState =
        playerConfig.playerProviderRouter.getCurrentPlayer().playbackState

    /**
     * -1 signals not connected, and so does durationMs and startTimeMs below.
     */
    override fun getPositionMs(): Long =
        if (connected) playerConfig.playerProviderRouter
            .getCurrentPlayer().positionMs
        else -1

    override fun getDurationMs(): Long =
        if (connected) playerConfig.playerProviderRouter
            .getCurrentPlayer().durationMs
        else -1

    /**
     * Buffered duration and buffer progress report 0 rather than -1 when disconnected.
     */
    override fun getBufferedDurationMs(): Long =
        if (connected) playerConfig.playerProviderRouter
            .getCurrentPlayer().bufferedDurationMs
        else 0

    override fun getStartTimeMs(): Long =
        if (connected) playerConfig.playerProviderRouter
            .getCurrentPlayer().startTimeMs
        else -1

    /**
     * Built from getPositionMs and getDurationMs, so when disconnected it receives -1 for both;
     * the provider decides the result.
     */
    override fun getProgress(): Int =
        progressProvider.calculateProgressPercent(getPositionMs(), getDurationMs())

    override fun getProgressProvider(): ProgressProvider = progressProvider

    override fun getBufferProgress(): Int =
        if (connected) playerConfig.playerProviderRouter
            .getCurrentPlayer().bufferProgress
        else 0

    override fun seekTo(positionMs: Long) {
        logInfo(this@Player, "seekTo $positionMs")
        // Silently ignored when disconnected, with no source, or when the source is not seekable.
        if (connected) {
            if (currentSource != null) {
                if (currentSource!!.isSeekable) {
                    playerConfig.playerProviderRouter
                        .getCurrentPlayer().seekTo(positionMs)
                }
            }
        }
    }

    override fun seekForward() {
        logInfo(this@Player, "seekForward")
        if (connected && currentSource != null && currentSource!!.isSeekable) {
            val newPos =
                playerConfig.playerProviderRouter
                    .getCurrentPlayer().positionMs
            val duration =
                playerConfig.playerProviderRouter
                    .getCurrentPlayer().durationMs

            // Example: position 50000, skipForwardMs 30000, duration 70000 gives 80000 > 70000, so
            // it moves to the next playlist item instead of seeking.
            if (newPos + playerConfig.skipForwardMs > duration) {
                skipForward()
            } else {
                playerConfig.playerProviderRouter
                    .getCurrentPlayer().seekTo(newPos + playerConfig.skipForwardMs)
            }
        }
    }

    override fun skipForward() {
        logInfo(this@Player, "skipForward")
        // Does nothing at the end of the playlist or with no playlist.
        val service = skipPlaylistItem()
        if (service != null) {
            playItem(service)
        }
    }

    override fun seekBackward() {
        logInfo(this@Player, "seekBackward")
        if (connected && currentSource != null && currentSource!!.isSeekable) {
            val newPos =
                playerConfig.playerProviderRouter
                    .getCurrentPlayer().positionMs
            // Example: position 10000, skipBackMs 15000 gives -5000 < 0, so it moves to the
            // previous item; at 20000 it seeks to 5000.
            if (newPos - playerConfig.skipBackMs < 0) {
                skipBackward()
            } else {
                playerConfig.playerProviderRouter
                    .getCurrentPlayer().seekTo(newPos - playerConfig.skipBackMs)
            }
        }
    }

    override fun skipBackward() {
        logInfo(this@Player, "skipBackward")
        // Does nothing at the first item or with no playlist.
        val service = skipPlaylistItemDown()
        if (service != null) {
            playItem(service)
        }
    }

    /**
     * Checked in this order: cast player, automotive, Bluetooth, wired headset, and speaker as the
     * default. The label is passed to the event tracker with each event.
     */
    private fun getOutputRoute(): String =
        when {
            // Chromecast takes priority
            playerConfig.playerProviderRouter.getCurrentPlayer() is CastPlayer ->
                "Chromecast"

            // Check automotive
            context?.isAutomotive() == true -> "Android Auto"

            // Check bluetooth
            context?.let {
                isBluetoothConnected(
                    it
                )
            } == true -> "Bluetooth"

            // Check wired headset
            context?.let {
                isWiredHeadsetConnected(
                    it
                )
            } == true -> "Headphones"

            // default to speaker
            else -> "Speaker"
        }

    private fun dispatchEventToListeners(event: PlaybackEvent) {
        // Delivered synchronously on the caller's thread, unlike playback listeners, which are
        // posted to the main dispatcher.
        listeners.forEach { it.playerEventReceived(event) }
    }

    private fun notifyServiceChanged(service: MediaService?) {
        logInfo(this@Player, "updateListenersForServiceChange $service")
        // A new scope per change, so callbacks run after this call returns, on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            serviceListeners.forEach { it.onServiceChanged(service = service) }
        }
    }

    private fun notifySourceChanged(source: Source) {
        logInfo(this@Player, "updateListenersForSourceChange $source")
        CoroutineScope(Dispatchers.Main).launch {
            serviceListeners.forEach { it.onSourceChanged(source = source) }
        }
    }

    override fun setPlaylist(
        items: List<MediaService>,
        position: Int
    ) {
        logInfo(this@Player, "play idx $position of $items")
        // A position at or past the end is ignored and the playlist is left unchanged.
        if (position < items.size) {
            playlistItems = items
            playlistPosition = position
            // Goes through playItem, so the service resolves its own source.
            playItem(items[position])
        }
    }

    override fun playPlaylist(
        items: List<MediaService>,
        position: Int
    ) {
        if (position < items.size) {
            playlistItems = items
            playlistPosition = position
            val service = items[position]
            // A service without a source is skipped. playSource only updates current state and the
            // notification; it does not start playback.
            val source = service.sourceForService
            source?.let {
                playSource(
                    service = service,
                    source = source
                )
            }
        }
    }

    override fun playSource(service: MediaService, source: Source) {
        // Unlike startPlayback, no bearer is created and nothing plays. Only state, pending detail
        // and notification metadata change.
        setCurrentService(service)
        setCurrentSource(source)
        (playerConfig.metadataDecorator?.decorate(
            service,
            buildDetail()
        ) ?: buildDetail()).also {
            // The decorated detail is used when a decorator exists, and the built detail
            // otherwise. Notification metadata is updated only for non-null data.
            setDetail(it)
            if (it != null) updateNotification(data = it)
        }
    }

    /**
     * Starts playback of [service] with [source]. When an advert is configured,
     * a playlist with the advert followed by the service is played instead.
     */
    override fun setSource(service: MediaService, source: Source) {
        logInfo(this@Player, "play : $service")
        // The advert is mapped using the service's image, title and description and placed first.
        // Playlist position 0 then starts the advert, and completion advances to the service.
        findAdvert()?.let { advert ->
            logDebug(
                this@Player,
                "Advert found creating a playlist for advert"
            )
            val items = listOf(
                MediaInfoMapper.toMediaInfo(
                    advert,
                    service.imageUrl,
                    service.title,
                    service.description
                ),
                service
            )
            setPlaylist(items, 0)
        } ?: run {
            // Without an advert, any earlier playlist is cleared, so skipping is disabled for this
            // single item.
            playlistItems = null
            playlistPosition = 0
            startPlayback(service, source)
        }
    }

    /**
     * Returns the restored playback position, or -1.
     */
    override fun getSavedPositionFor(service: MediaService): Long {
        // -1 results when there is no source, no bearer (no context), a bearer that does not
        // persist positions, a non-extended source, or no stored value.
        val src = service.sourceForService
        val bearer = src?.let {
            createBearer(
                playerConfig.playerProviderRouter,
                service,
                it
            )
        }
        val positionMs = bearer?.let {
            if (bearer.shouldPersistPlaybackPosition() && src is ExtendedSource)
                restorePlaybackPosition(src)
            else
                -1
        }
        return positionMs ?: -1
    }

    fun setDetail(n: NotificationData?) {
        // Consumed by updateNotification(force), getDetail and the metadata merge in
        // updateNotification(data).
        pendingDetail = n
    }

    fun getDetail(): NotificationData? {
        val existing = notificationController.detail
        // Precedence: the controller's current detail, then the pending detail, then a freshly
        // built one.
        return existing ?: pendingDetail ?: buildDetail()
    }

    fun disconnect() {
        logInfo(this@Player, "disconnect()")
        // Only the router disconnects; the service binding and notification are left to
        // stopPlayback.
        playerConfig.playerProviderRouter.disconnect()
    }

    override fun setMute(mute: Boolean) {
        logInfo(this@Player, "setMute $mute")
        // Not gated by connected, unlike most player calls.
        playerConfig.playerProviderRouter
            .getCurrentPlayer().setMute(mute)
    }

    fun getSpeed(): Float =
        if (connected) playerConfig.playerProviderRouter
            .getPlaybackSpeed()
        else 1.0f

    override fun getCurrentSource(): Source? = currentSource

    override fun getCurrentService(): MediaService? = currentService

    override fun getCurrentBearer(): Bearer? {
        // Asks the router for a bearer for the current service and source on each call, rather
        // than returning the bearer of the running player.
        val service = currentService ?: return null
        return service.sourceForService?.let {
            createBearer(
                playerConfig.playerProviderRouter,
                service,
                it
            )
        }
    }

    private fun stopService() {
        logDebug(this@Player, "stopService")
        // connected is cleared only after a successful unbind. If unbindService throws
        // IllegalArgumentException, the exception is logged and connected keeps its value.
        if (connected) {
            context?.let { ctx ->
                try {
                    ctx.unbindService(this@Player)
                    connected = false
                } catch (e: IllegalArgumentException) {
                    logWarnWithThrowable(ctx, e, "Cannot unbind")
                }
            }
        }
        // The service is stopped and cleared whether or not the unbind happened.
        playerService?.stopSelf()
        playerService = null
    }

    private fun stopPlayback(disconnect: Boolean) {
        // The router listener is removed first. Focus release and the player stop happen only
        // while connected.
        playerConfig.playerProviderRouter.removePlayerListener(this)
        if (connected) {
            audioFocusHandler.releaseFocus()
            playerConfig.playerProviderRouter
                .getCurrentPlayer().stop()
        }

        // Only a disconnecting stop tears down the notification and unbinds the service. The lock
        // release and timeout clear below always run.
        if (disconnect) {
            notificationController.cancel()
            notificationController.release()
            if (connected) stopService()
        }
        lockRequester?.setLocked(false)
        timeoutHandler.clear()
    }

    private fun releaseAudioFocus() {
        // Gives up the focus hold and pauses the current player; nothing happens while
        // disconnected.
        if (connected) {
            audioFocusHandler.stopFocusHold()
            playerConfig.playerProviderRouter
                .getCurrentPlayer().pause()
        }
    }

    private fun buildDetail(): NotificationData? {
        // Pause is offered only for local sources. Without a context this returns null.
        context?.let { ctx ->
            return notificationController.buildDetail(
                service = currentService,
                playbackState = getPlaybackState(),
                canPause = currentSource?.isLocal ?: false,
                canSkipNext = hasNextService(),
                canSkipPrevious = hasPreviousService(),
                showProgress = playerConfig.playerProviderRouter.isRemote(),
                subText = playerConfig.playerProviderRouter.getNotificationText(ctx)
            )
        }
        return null
    }

    override fun updateNotification(data: NotificationData) {
        // The controller metadata is updated first. The session and listener then receive the
        // controller's detail if present, otherwise the pending detail merged with data, otherwise
        // data itself.
        context?.let { ctx ->
            notificationController.updateMetadata(
                context = ctx,
                title = data.messageTitle,
                description = data.messageText,
                bitmap = data.largeImage,
                imageUrl = data.largeImageUrl,
                contentTitle = data.contentTitle,
                smallIconRes = data.smallIconRes,
                requestProvider = playerConfig.requestFactory
            )

            val current = notificationController.detail
            val merged = current ?: pendingDetail?.applyDetail(data) ?: data
            MediaSessionHandler.updateMetadata(
                ctx,
                playerConfig.requestFactory,
                merged
            )
            notifyNotificationListener(merged)
        }
    }

    /**
     * Example: 3 items at position 1 gives 2 < 3, true; at position 2, 3 < 3 is false. Without a
     * playlist, 1 < 0 is false.
     */
    fun hasNextService(): Boolean =
        playlistPosition + 1 < (playlistItems?.size ?: 0)

    /**
     * Example: 3 items at position 2 gives true; position 0 gives false, like a missing playlist.
     */
    fun hasPreviousService(): Boolean =
        playlistPosition > 0 && playlistPosition - 1 < (playlistItems?.size ?: 0)

    override fun playerEventReceived(evt: PlaybackEvent) {
        // Every event reaches listeners and the tracker before this object reacts, so listeners
        // see an ERROR before any retry starts.
        fireAudioEvent(evt)
        when (evt.event) {
            PlaybackEventType.PLAYBACK -> handlePlayback(evt)
            // Completion is attributed to the service current at that moment.
            PlaybackEventType.COMPLETE -> onServiceCompleted(currentService)
            PlaybackEventType.ERROR -> handlePlayerError(evt)
            else -> {}
        }
    }

    private fun fireAudioEvent(event: PlaybackEvent) {
        logInfo(this@Player, "fireAudioEvent $event")
        dispatchEventToListeners(event)

        // Tracking is skipped when no tracker is configured; listeners are notified regardless.
        playerConfig.eventTracker?.let { tracker ->
            notifyEventSink(event, tracker)
        }
    }

    private fun notifyEventSink(event: PlaybackEvent, tracker: EventTracker) {
        // getOutputRoute is evaluated per event, so each event records the route in use when it
        // was fired.
        eventDispatcher.trackEvent(event, tracker, this@Player, getOutputRoute())
    }

    /**
     * Initializes the player with the given context.
     *
     * Must be called before any playback operation.
     * @param context context required for service binding,
     * audio focus, and notification handling
     */
    fun init(context: Context) {
        logDebug(this@Player, "init")
        // The context reference is stored first, because initMediaSession reads context and the
        // focus and lock helpers receive this same reference.
        contextRef = WeakReference(context)
        initMediaSession()

        audioFocusHandler = AudioFocusManager(contextRef, this@Player)
        lockRequester = LockFactory(contextRef).createController()

        // The player_settings preferences hold the persisted positions and the last played
        // service.
        preferences = context.getSharedPreferences(
            "player_settings",
            Context.MODE_PRIVATE
        )
    }

    fun onServiceBound(playerService: PlayerService) {
        logDebug(this@Player, "onServiceBound")
        // Runs once the service hands itself over: the notification is attached and shown in the
        // foreground.
        this.playerService = playerService
        notificationController.attachService(playerService, playerConfig)
        updateNotification(force = true)
        publishDetail(notificationController.detail)
        notifyNotificationListener(notificationController.detail)
        // Registers for the router's player and event callbacks, then marks the player connected.
        playerConfig.playerProviderRouter.addPlayerListener(this)
        playerConfig.playerProviderRouter.addEventListener(this)
        connected = true
    }

}
