/*
 * Drives playback on a Cast receiver through the Cast framework and MediaRouter, and reports state
 * to registered PlayerEventListener objects. The init block sets up the shared CastContext, a
 * session-manager listener, a route callback and a remote-media callback, then starts active route
 * discovery through reset. Session callbacks set castSession and sessionConnected, and
 * attachSession moves the remote-media callback to the new client; route callbacks broadcast
 * whether devices are present. Remote-client calls run on the main looper: getters called from
 * another thread post to it and block on a CountDownLatch, while commands are posted without
 * waiting. play tags loaded media with a GUID made per instance, so status updates can tell this
 * player's loads from other senders'.
 */
package app.cast2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.model.player.BasePlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlaybackEvent.PlaybackState.STOPPED
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarn
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import java.util.UUID
import java.util.concurrent.CountDownLatch
import org.json.JSONException

/**
 * This player kicks in if it is connected to a Cast device.
 *
 */
class CastPlayer
/**
 * init registers this object with the session manager for CastSession. Ending, ending with an
 * error and a failed resume end the session state; started and resumed connect it.
 */
constructor(private val config: CastOptions) :
    BasePlayer<CastOptions, MediaSource>(),
    SessionManagerListener<CastSession> {

    companion object

    // The media last passed to play, cleared by stop; playInternal needs it, together with
    // mediaSource and mediaService, to reload.
    private var mediaBearer: MediaSource? = null
    // Kept so playInternal can replay the same item; stop does not clear it.
    private var mediaSource: Source? = null
    // Supplies the title, description, image and extra custom data for each load; cleared by stop.
    private var mediaService: MediaService? = null

    // Client of the attached session, replaced only by attachSession; every command uses safe
    // calls, so a null client turns the command into a no-op.
    private var remoteMediaClient: RemoteMediaClient? = null
    // Set by onSessionConnected and cleared by onSessionEnded; isPrepared reads it only while
    // castSession is non-null.
    private var sessionConnected = false

    // Last rate read by fetchPlaybackRate; reset to 1.0 by stop and by each attachSession.
    private var playbackRate = 1.0f
    // Off the main thread, the read goes through speedHandler on the main looper, and the caller
    // waits until that runnable has run. This keeps remoteMediaClient reads on the main looper.
    override val playbackSpeed: Float
        get() {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                val latch = CountDownLatch(1)
                speedHandler.post {
                    fetchPlaybackRate()

                    latch.countDown()
                }

                latch.await()
            } else {
                fetchPlaybackRate()
            }

            // Read after the latch, so this thread sees the value written on the main looper.
            return playbackRate
        }
    // STOPPED when there is no castSession or no client; otherwise the client's playerState is
    // mapped through toPlaybackState, e.g. 3 gives PAUSED, read on the main looper like the other
    // getters.
    override val playbackState: PlaybackState
        get() {
            var state = STOPPED
            if (!hasSession()) {
                return state
            }

            if (Looper.getMainLooper() != Looper.myLooper()) {
                val latch = CountDownLatch(1)
                Handler(Looper.getMainLooper()).post {
                    remoteMediaClient?.let {
                        state = toPlaybackState(it.playerState)
                    } ?: run {
                        state = STOPPED
                    }
                    latch.countDown()
                }
                latch.await()
            } else {
                remoteMediaClient?.let {
                    state = toPlaybackState(it.playerState)
                } ?: run {
                    state = STOPPED
                }
            }

            return state
        }

    // Taken from router.selectedRoute on selection and cleared on unselection; exposed as
    // mediaSession.
    private var selectedRoute: MediaRouter.RouteInfo? = null
    // Set by play and updated in onStatusUpdated, where it decides between ending the session and
    // forwarding the state.
    private var hijacked = false
    // Each event from notifyPlayerEvent goes to these in insertion order; addCallback skips
    // duplicates and prepare empties the list.
    private var listeners: MutableList<PlayerEventListener> = ArrayList()

    // -1 means unknown. It stays -1 while there is no client or it has no media session.
    private var cachedPositionMs: Long = -1    // ms
    // Written only by fetchDurationMs; durationMs returns it after each fetch.
    private var cachedDurationMs: Long = -1    // ms

    override val bearer: MediaSource?
        get () = mediaBearer

    // The selected MediaRouter route, not a Cast session; null until onRouteSelected runs.
    override val mediaSession: MediaRouter.RouteInfo?
        get() = selectedRoute

    // Refreshes cachedDurationMs from the client's streamDuration on the main looper, blocking
    // callers on other threads, and gives -1 when there is no media session.
    override val durationMs: Long
        get () {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                val latch = CountDownLatch(1)
                durationHandler.post {
                    fetchDurationMs()
                    latch.countDown()
                }

                latch.await()
            } else {
                fetchDurationMs()
            }

            return cachedDurationMs
        }

    // Buffering is not tracked for the receiver, so both buffer values are constant zero.
    override val bufferProgress: Int
        get() = 0

    override val bufferedDurationMs: Long
        get () = 0L

    // Constant -1; the start time given to play is kept separately in pendingStartTimeMs.
    override val startTimeMs: Long
        get() = -1

    // One main-looper handler for each blocking getter; each getter posts its fetch to its own
    // handler.
    private val positionHandler: MainHandler = MainHandler(Looper.getMainLooper())
    private val durationHandler: MainHandler = MainHandler(Looper.getMainLooper())
    private val speedHandler: MainHandler = MainHandler(Looper.getMainLooper())

    // The client's approximateStreamPosition through fetchPositionMs, or -1 when there is no
    // client or media session.
    override val positionMs: Long
        get () {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                val latch = CountDownLatch(1)

                positionHandler.post {
                    fetchPositionMs()
                    latch.countDown()
                }

                latch.await()
            } else {
                fetchPositionMs()
            }

            return cachedPositionMs
        }

    // Set only when a context is held and Play Services are available; otherwise it and
    // mediaRouter stay null, and all session and route work is skipped.
    private var castContext: CastContext? = null
    // hasSession checks this. It is taken from the session manager at construction, replaced on
    // connect and set to null on end.
    private var castSession: CastSession? = null
    private var mediaRouter: MediaRouter? = null

    // Matches routes for the configured receiver application, both for discovery in reset and for
    // availability checks.
    private val mediaRouteSelector: MediaRouteSelector
    // Primed in init and updated by route callbacks; isSeekable returns it.
    private var routeAvailable = false

    // used to verify a cast session is "ours".
    private val sessionGuid: String

    private val routerCallback: MediaRouter.Callback
    private val remoteMediaCallback: RemoteMediaClient.Callback

    // Order matters: remoteMediaCallback must exist before attachSession registers it, and
    // mediaRouteSelector before isRouteAvailable and reset use it.
    init {
        // getAppContext reads CastContextHolder.contextRef, so CastContextHolder.init must run
        // before this player is built; a cleared reference leaves casting unset.
        getAppContext()?.let { context ->
            val status = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context)

            // 0: Google Play Services available
            if (status != 0) {
                logWarn(this, "This device does not have the required Google Play Services to enabled casting")
            } else {
                // Picks up a session already running, so that attachSession below can bind to its
                // client.
                castContext = CastContext.getSharedInstance(context)
                castSession = castContext
                    ?.sessionManager
                    ?.currentCastSession

                castContext
                    ?.sessionManager
                    ?.addSessionManagerListener(this, CastSession::class.java)

                castContext?.setReceiverApplicationId(config.applicationId)

                mediaRouter = MediaRouter.getInstance(context)
            }
        }

        // A new value per instance, so a second CastPlayer treats loads by the first as foreign.
        sessionGuid = UUID.randomUUID().toString()

        // Each callback except unselection refreshes availability, which sends
        // CAST_DEVICES_PRESENT or NO_CAST_DEVICES_PRESENT to listeners.
        routerCallback = object : MediaRouter.Callback() {
            override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
                super.onRouteAdded(router, route)
                logDebug(this, "onRouteAdded :- ${route.name}")
                // An added route equal to the default route does not trigger a refresh.
                if (router.defaultRoute != route) {
                    updateRouteAvailability(router)
                }
            }
            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                super.onRouteChanged(router, route)
                logDebug(this, "onRouteChanged :- ${route.name}")
                updateRouteAvailability(router)
            }
            override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
                super.onRouteSelected(router, route, reason)
                logDebug(this, "onRouteSelected :- ${router.selectedRoute.name}")
                updateRouteAvailability(router)
                // Read from the router, not from the route argument.
                selectedRoute = router.selectedRoute
            }
            override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
                super.onRouteUnselected(router, route, reason)
                logDebug(this, "onRouteSelected :- ${route.name}")
                selectedRoute = null
            }
        }

        remoteMediaCallback = object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                super.onStatusUpdated()

                val playbackState = this@CastPlayer.playbackState
                remoteMediaClient?.let {
                    // True when the status has media whose custom data is missing or lacks this
                    // player's GUID; false when the GUID matches or no media info is present.
                    val isHijack = isOwnSession(it.mediaInfo)
                    try {
                        // Example: another sender loads media without session_guid while hijacked
                        // is false, so isHijack is true, this branch runs, and no PLAYBACK event
                        // is sent.
                        if (isHijack && !hijacked) {

                            logDebug(it, "CHROMECAST_HIJACK")

                            // A foreign load while this player holds prepared media ends the
                            // session without stopping the receiver, and no state is forwarded.
                            if (isPrepared() && mediaBearer != null) {
                                castContext?.sessionManager?.endCurrentSession(false)
                            }
                        } else {
                            // While hijacked, the flag takes this status's isHijack, so a status
                            // carrying this player's GUID clears it; both branches forward the
                            // state.
                            if (hijacked) {
                                hijacked = isHijack
                                logDebug(it, playbackState.name)
                                notifyPlaybackState(playbackState, null)
                            } else {
                                logDebug(it, playbackState.name)
                                notifyPlaybackState(playbackState, null)
                            }
                        }
                    } catch (e: Exception) {
                        logErrorWithThrowable(it, e)
                    }
                }
            }
        }

        // Binds the client of any session found above; with a null castSession this does nothing.
        attachSession(castSession)

        // Uses the same applicationId that was passed to setReceiverApplicationId.
        mediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(config.applicationId))
            .build()

        // prime our route info.
        routeAvailable = mediaRouter?.let { isRouteAvailable(it) } ?: false

        // Starts active discovery so that route callbacks begin reporting availability.
        reset()
    }

    // Does nothing without a session; otherwise runs playInternal on the main looper, posting
    // without waiting when called from another thread.
    override fun play() {
        if (!hasSession()) {
            return
        }

        logDebug(this, "play")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { playInternal() }
        } else {
            playInternal()
        }
    }

    // The position in ms goes straight into MediaSeekOptions; off the main thread seekTo returns
    // before the seek is sent.
    override fun seekTo(position: Long) {
        if (!hasSession()) {
            return
        }

        logDebug(this, "seekTo($position)")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post {
                remoteMediaClient?.seek(MediaSeekOptions.Builder()
                    .setPosition(position)
                    .build())
            }
        } else {
            remoteMediaClient?.seek(MediaSeekOptions.Builder()
                .setPosition(position)
                .build())
        }
    }

    // Only empties the listener list and leaves the session and loaded media alone; listeners
    // added earlier get no further events.
    override fun prepare() {
        listeners.clear()
    }

    // Duplicates are found through equals, so each listener is told once per event.
    override fun addCallback(listener: PlayerEventListener) {
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    // Ends the current session and stops the receiver; the session callbacks that follow reset the
    // connection state.
    override fun initialize() {
        logInfo(this, ("disconnect()"))

        castContext?.sessionManager?.endCurrentSession(true)
    }

    // True only while a session is held and onSessionConnected has run since the last end; a
    // session found at construction alone gives false.
    override fun isPrepared(): Boolean {
        return if (castSession == null) {
            false
        } else {
            sessionConnected
        }
    }

    // Returns true whether or not a session or media exists.
    override fun isPlaying(): Boolean {
        return true
    }

    // Reports route availability, not whether the loaded stream supports seeking.
    override fun isSeekable(): Boolean {
        return routeAvailable
    }

    // Registers routerCallback for the selector with active scanning; addMediaRouterButton calls
    // this again.
    override fun reset() {
        logInfo(this, "startCastDiscovery")

        mediaRouter?.addCallback(
            mediaRouteSelector,
            routerCallback,
            MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN
        )
    }

    // Same as stop, so it is a no-op without a session, and the listeners and router callback stay
    // registered.
    override fun release() = stop()

    override fun pause() {
        if (!hasSession()) {
            return
        }

        logDebug(this, "pause")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.pause() }
        } else {
            remoteMediaClient?.pause()
        }
    }

    // Keeps mediaSource but clears mediaBearer and mediaService, so a later play() in STOPPED
    // state finds no bearer and does not reload. The fields are reset on the calling thread,
    // possibly before the posted stop runs.
    override fun stop() {
        if (!hasSession()) {
            return
        }

        logDebug(this, "stop")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.stop() }
        } else {
            remoteMediaClient?.stop()
        }

        playbackRate = 1.0f
        mediaService = null
        mediaBearer = null
    }

    // Mutes the receiver stream through the client, posted to the main looper when called from
    // another thread.
    override fun setMute(mute: Boolean) {
        if (!hasSession()) {
            return
        }

        logDebug(this, "setMute($mute)")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.setStreamMute(mute) }
        } else {
            remoteMediaClient?.setStreamMute(mute)
        }
    }

    // Loads with autoplay. A startTimeMs above -1 is kept in pendingStartTimeMs for reloads by
    // playInternal, and -1 keeps the previous value. Example: play(b, s, svc, 30000) loads at 30
    // s, and a later play() in STOPPED state reloads at 30000 again.
    override fun play(bearer: MediaSource, source: Source, service: MediaService, startTimeMs: Long) {
        logDebug(this, "play $bearer")

        if (startTimeMs > -1) {
            pendingStartTimeMs = startTimeMs
        }

        mediaBearer = bearer
        mediaSource = source
        mediaService = service

        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
        movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", service.title ?: "")
        movieMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", service.description ?: "")

        service.imageUrl?.let {
            movieMetadata.addImage(WebImage(Uri.parse(it)))
        }

        // additional metadata that can be send to the cast device.
        val metaData = service.getAdditionalMetaData().apply {
            // The GUID goes into both the MediaInfo and the load custom data; isOwnSession reads
            // it back from mediaInfo.customData in status updates.
            put("session_guid", sessionGuid)
        }

        // A missing URL or MIME type becomes an empty string, and the stream is marked live.
        val mediaInfo = MediaInfo.Builder(bearer.mediaUrl ?: "")
            .setContentType(bearer.mimeType ?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            .setCustomData(metaData)
            .setMetadata(movieMetadata)
            .build()

        val mediaLoadRequestData = MediaLoadOptions.Builder()
            .setCustomData(metaData)
            .setPlayPosition(startTimeMs)
            .setAutoplay(true)
            .build()

        apply {
            // mediaInfo here carries this player's GUID, so isOwnSession returns false, and
            // hijacked is set whenever a client exists.
            if (remoteMediaClient != null && !isOwnSession(mediaInfo)){
                hijacked = true
            }

            // There is no session check here, so listeners get BUFFERING on the calling thread
            // before the load is posted, even when no client exists and the load is skipped.
            notifyPlaybackState(PlaybackState.BUFFERING, null)

            if (Looper.getMainLooper() != Looper.myLooper()) {
                Handler(Looper.getMainLooper()).post { remoteMediaClient?.load(mediaInfo, mediaLoadRequestData) }
            } else {
                remoteMediaClient?.load(mediaInfo, mediaLoadRequestData)
            }
        }
    }

    // Ending and ended run the same teardown, so one session end can send STOPPED and
    // CAST_DEVICE_DISCONNECTED twice.
    override fun onSessionEnding(session: CastSession) {
        onSessionEnded()
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        onSessionEnded()
    }

    // Connection is handled only for a non-null session. A failed start, resuming, starting and
    // suspension are ignored.
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        if (session != null) {
            onSessionConnected(session)
        }
    }

    // A failed resume is treated like an ended session.
    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        onSessionEnded()
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        if (session != null) {
            onSessionConnected(session)
        }
    }

    override fun onSessionStartFailed(session: CastSession, reason: Int) {
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
    }

    override fun onSessionStarting(session: CastSession) {
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    // Without a held context neither the button nor discovery is set up; reset registers discovery
    // again.
    fun addMediaRouterButton(mediaRouterButton: MediaRouteButton) {
        logDebug(this, "addMediaRouterButton")

        getAppContext()?.let {
            CastButtonFactory.setUpMediaRouteButton(it, mediaRouterButton)
            reset()
        }
    }

    /**
     * Tells the listeners again whether a cast route is available, so a newly added button shows it.
     */
    fun refreshRoute() {
        mediaRouter?.let { updateRouteAvailability(it) }
    }

    // internal api.
    /**
     * Attempts to return a weakref'd context.
     */
    private fun getAppContext(): Context? {
        // CastContextHolder.init must run first, because reading an uninitialized lateinit field
        // throws; a cleared reference gives null.
        return if (CastContextHolder.contextRef.get() == null) {
            null
        } else {
            CastContextHolder.contextRef.get()
        }
    }

    // maps the remote player state codes
    private fun toPlaybackState(playerState: Int): PlaybackState = when (playerState) {
        // Any code other than 2, 3 or 4 maps to STOPPED.
        2 -> {
            PlaybackState.PLAYING
        }

        3 -> {
            PlaybackState.PAUSED
        }

        4 -> {
            PlaybackState.BUFFERING
        }

        else -> {
            STOPPED
        }
    }

    // Checks only for a session object, not sessionConnected, so commands go through for a session
    // found at construction.
    private fun hasSession(): Boolean = castSession != null

    // Example: custom data holding another session_guid gives true, while null mediaInfo, a
    // matching GUID or unreadable JSON gives false.
    private fun isOwnSession(mediaInfo: MediaInfo?): Boolean {
        var isHijack = true // we presume a hijack.
        if (mediaInfo != null) {
            mediaInfo.customData?.let {
                if (it.has("session_guid")) {
                    try {
                        if (it.getString("session_guid") == sessionGuid) { // update flag.
                            isHijack = false
                        }
                    } catch (e: JSONException) {
                        logErrorWithThrowable(this, e)
                        isHijack = false
                    }
                }
            }

            return isHijack
        }

        return false
    }

    private fun isRouteAvailable(router: MediaRouter): Boolean {
        // The default route is ignored and a route must match the selector, so the default route
        // alone never counts as available.
        return router.isRouteAvailable(mediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE or MediaRouter.AVAILABILITY_FLAG_REQUIRE_MATCH)

    }

    // Notifies on every call, even when availability is unchanged, so refreshRoute can replay it
    // to new listeners.
    private fun updateRouteAvailability(router: MediaRouter) {
        val routeAvailable = isRouteAvailable(router)

        if (routeAvailable != this.routeAvailable) {
            this.routeAvailable = routeAvailable
        }

        if (routeAvailable) {
            logDebug(this, "Notify route available")
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.CAST_DEVICES_PRESENT, PlaybackState.UNKNOWN, null)
        } else {
            logDebug(this, "Notify route not available")
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.NO_CAST_DEVICES_PRESENT, PlaybackState.UNKNOWN, null)
        }
    }

    // The client is bound before listeners hear CAST_DEVICE_CONNECTED, so listeners reacting to it
    // already see the new client.
    private fun onSessionConnected(session: CastSession) {
        logInfo(this, ("onApplicationConnected"))

        castSession = session
        sessionConnected = true
        attachSession(session)

        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.CAST_DEVICE_CONNECTED, PlaybackState.UNKNOWN, null)
    }

    // castSession is cleared last, so a listener called during these notifications still finds a
    // session; remoteMediaClient stays set until the next attachSession.
    private fun onSessionEnded() {
        logInfo(this, ("onApplicationDisconnected"))

        sessionConnected = false
        notifyPlaybackState(PlaybackState.STOPPED, null)
        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.CAST_DEVICE_DISCONNECTED, PlaybackState.UNKNOWN, null)

        castSession = null
    }

    /**
     * Helper to decide whether we need to start the player.
     */
    private fun playInternal() {
        // Reloads through play() with pendingStartTimeMs when the state is STOPPED, which includes
        // having no client. This needs service, source and bearer to be non-null. Any other state
        // resumes the remote client.
        playbackState.let { state ->
            if (state == STOPPED) {
                mediaService?.let { service ->
                    mediaSource?.let { source ->
                        mediaBearer?.let { bearer ->
                            play(bearer, source, service, pendingStartTimeMs)
                        }
                    }
                }
            } else {
                remoteMediaClient?.play()
            }
        }
    }

    // Last non-negative start time passed to play; -1 until then and never cleared.
    private var pendingStartTimeMs: Long = -1

    // Removes the callback from the current client only; with no client there is nothing to
    // remove.
    private fun unregisterRemoteMediaCallback() {
        remoteMediaClient ?: return
        remoteMediaClient?.apply {
            unregisterCallback(remoteMediaCallback)
        }
    }

    private fun attachSession(session: CastSession?) {
        session ?: return // has it gone away?

        // Runs before remoteMediaClient is replaced, so the old client's callback is unregistered,
        // the same one registered below.
        unregisterRemoteMediaCallback()

        apply {
            remoteMediaClient = session.remoteMediaClient
            remoteMediaClient?.apply {
                registerCallback(remoteMediaCallback)
            }

            // A new client starts at the default rate until fetchPlaybackRate reads its status.
            playbackRate = 1.0f // reset.
        }
    }

    // Delivers synchronously on the calling thread while iterating the list, so listeners must not
    // add or remove callbacks inside playerEventReceived. Each event is tagged SourceType.IP with
    // this player as its source.
    private fun notifyPlayerEvent(eventType: PlaybackEventType, playbackState: PlaybackState, data: Bundle?) {
        val playbackEvent = PlaybackEvent(this, eventType, playbackState, SourceType.IP, data)

        for (listener in listeners) {
            listener.playerEventReceived(playbackEvent)
        }
    }

    private fun notifyPlaybackState(playbackState: PlaybackState, data: Bundle?) {
        notifyPlayerEvent(PlaybackEventType.PLAYBACK, playbackState, data)
    }

    private inner class MainHandler(looper: Looper) : Handler(looper)

    // Runs on the main looper only, through positionMs; the value is cached and also returned.
    private fun fetchPositionMs(): Long {
        cachedPositionMs = remoteMediaClient?.let {
            if (it.hasMediaSession()) {
                it.approximateStreamPosition
            } else {
                -1L
            }
        } ?: -1L

        return cachedPositionMs
    }

    private fun fetchPlaybackRate() {
        // Falls back to 1.0 when there is no client or no media status.
        playbackRate = remoteMediaClient?.let { mediaClient ->
            mediaClient.mediaStatus?.let {
                // mediaStatus gives the rate as a double, which is narrowed to Float.
                it.playbackRate.toFloat()
            } ?: 1.0f
        } ?: 1.0f
    }

    // Runs on the main looper only, through durationMs; -1 when there is no client or media
    // session.
    private fun fetchDurationMs(): Long {
        cachedDurationMs = remoteMediaClient?.let {
            if (it.hasMediaSession()) {
                it.streamDuration
            } else {
                -1L
            }
        } ?: -1L

        return cachedDurationMs
    }
}
