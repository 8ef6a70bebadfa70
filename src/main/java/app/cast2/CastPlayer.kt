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
import c8.f_2
import c8.g_2
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.a_2
import com.google.android.gms.cast.framework.b_2
import com.google.android.gms.cast.framework.media.h_2
import g1.n_2
import g1.o_2
import j8.e_2
import java.util.UUID
import org.json.JSONException

/**
 * This player kicks in if it is connected to a Cast device.
 *
 */
class CastPlayer
/**
 * init passes this object with b_2::class.java to castContext.c().a. The overrides r, p and n end
 * the session state, and o and m connect it.
 */
constructor(private val config: CastOptions) :
    BasePlayer<CastOptions, MediaSource>(),
    d8.o_2<b_2> {

    companion object

    private var mediaBearer: MediaSource? = null
    private var mediaSource: Source? = null
    private var mediaService: MediaService? = null

    private var remoteMediaClient: h_2? = null
    private var sessionConnected = false

    // Reset to 1.0 by stop() and attachSession. It is refreshed only when playbackSpeed is read.
    private var playbackRate = 1.0f
    // Off the main thread, the read goes through speedHandler on the main looper, and the caller
    // spins until that runnable has run. This keeps remoteMediaClient reads on the main looper.
    override val playbackSpeed: Float
        get() {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                var isFinished = false
                speedHandler.post {
                    fetchPlaybackRate()

                    isFinished = true
                }

                while (!isFinished) {
                }
            } else {
                fetchPlaybackRate()
            }

            return playbackRate
        }
    override val playbackState: PlaybackState
        get() {
            var state = STOPPED
            // Without a session the state is always STOPPED.
            if (!hasSession()) {
                return state
            }

            if (Looper.getMainLooper() != Looper.myLooper()) {
                Handler(Looper.getMainLooper()).post {
                    remoteMediaClient?.let {
                        state = toPlaybackState(it.i())
                    } ?: run {
                        state = STOPPED
                    }
                }
            } else {
                remoteMediaClient?.let {
                    state = toPlaybackState(it.i())
                } ?: run {
                    state = STOPPED
                }
            }

            return state
        }

    // Set when the router reports a selection, cleared on unselection, and exposed as
    // mediaSession.
    private var selectedRoute: o_2.i_2? = null
    private var hijacked = false
    private var listeners: MutableList<PlayerEventListener> = ArrayList()

    // -1 means unknown. It stays -1 while there is no client or k() is false.
    private var cachedPositionMs: Long = -1    // ms
    private var cachedDurationMs: Long = -1    // ms

    override val bearer: MediaSource?
        get () = mediaBearer

    override val mediaSession: o_2.i_2?
        get() = selectedRoute

    // Reads on the main looper the same way as playbackSpeed, through durationHandler.
    override val durationMs: Long
        get () {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                var isFinished = false
                durationHandler.post {
                    fetchDurationMs()
                    isFinished = true
                }

                while (!isFinished) {
                }
            } else {
                fetchDurationMs()
            }

            return cachedDurationMs
        }

    // No buffering information is reported, and startTimeMs below is always -1.
    override val bufferProgress: Int
        get() = 0

    override val bufferedDurationMs: Long
        get () = 0L

    override val startTimeMs: Long
        get() = -1

    private val positionHandler: MainHandler = MainHandler(Looper.getMainLooper())
    private val durationHandler: MainHandler = MainHandler(Looper.getMainLooper())
    private val speedHandler: MainHandler = MainHandler(Looper.getMainLooper())

    override val positionMs: Long
        get () {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                var isFinished = false

                positionHandler.post {
                    fetchPositionMs()
                    isFinished = true
                }

                while (!isFinished) {}
            } else {
                fetchPositionMs()
            }

            return cachedPositionMs
        }

    private var castContext: a_2? = null
    private var castSession: b_2? = null
    private var mediaRouter: o_2? = null

    private val mediaRouteSelector: n_2
    private var routeAvailable = false

    // used to verify a cast session is "ours".
    private val sessionGuid: String

    private val routerCallback: o_2.b_2
    private val remoteMediaCallback: h_2.a_2

    init {
        // If the context is gone or the status is non-zero, castContext, castSession and
        // mediaRouter stay null. Then hasSession() is false and reset() does nothing.
        getAppContext()?.let { context ->
            val status = e_2
                .m()
                .g(context)

            // 0: Google Play Services available
            if (status != 0) {
                logWarn(this, "This device does not have the required Google Play Services to enabled casting")
            } else {
                castContext = a_2.e(context)
                castSession = castContext
                    ?.c()
                    ?.c()

                castContext
                    ?.c()
                    ?.a(this, b_2::class.java)

                castContext?.f(config.applicationId)

                // attachSession ignores null, so this does nothing when castSession is null.
                attachSession(castSession)

                mediaRouter = o_2.h(context)
            }
        }

        // A new value for each instance. play() stores it under session_guid, and isOwnSession
        // compares against it.
        sessionGuid = UUID.randomUUID().toString()

        routerCallback = object : o_2.b_2() {
            override fun d(router: o_2, route: o_2.i_2) {
                super.d(router, route)
                logDebug(this, "onRouteAdded :- ${route.n()}")
                // An added route equal to router.f() does not trigger a refresh.
                if (router.f() != route) {
                    updateRouteAvailability(router)
                }
            }
            override fun e(router: o_2, route: o_2.i_2) {
                super.e(router, route)
                logDebug(this, "onRouteChanged :- ${route.n()}")
                updateRouteAvailability(router)
            }
            override fun i(router: o_2, route: o_2.i_2, reason: Int) {
                super.i(router, route, reason)
                logDebug(this, "onRouteSelected :- ${router.l().n()}")
                updateRouteAvailability(router)
                selectedRoute = router.l()
            }
            override fun l(router: o_2?, route: o_2.i_2?, reason: Int) {
                super.l(router, route, reason)
                logDebug(this, "onRouteSelected :- ${route?.n()}")
                selectedRoute = null
            }
        }

        remoteMediaCallback = object : h_2.a_2() {
            override fun g() {
                super.g()

                val playbackState = this@CastPlayer.playbackState
                remoteMediaClient?.let {
                    // isOwnSession returns true when the media lacks this instance's guid.
                    val isHijack = isOwnSession(it.f())
                    try {
                        if (isHijack && !hijacked) {

                            logDebug(it, "CHROMECAST_HIJACK")

                            // A foreign load while this player holds prepared media ends the
                            // session through c().b(false), and no state is forwarded.
                            if (isPrepared() && mediaBearer != null) {
                                castContext?.c()?.b(false)
                            }
                        } else {
                            if (hijacked) {
                                // Cleared once isOwnSession returns false. Until then each state
                                // is forwarded.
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

        // Uses the same applicationId that was passed to castContext.f.
        mediaRouteSelector = n_2.a_2()
            .b(c8.c_2.a(config.applicationId))
            .d()

        // prime our route info.
        routeAvailable = mediaRouter?.let { isRouteAvailable(it) } ?: false

        // Starts discovery with routerCallback. This does nothing when mediaRouter is null.
        reset()
    }

    override fun pause() {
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

    override fun seekTo(position: Long) {
        if (!hasSession()) {
            return
        }

        logDebug(this, "seekTo($position)")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post {
                remoteMediaClient?.E(c8.h_2.a_2()
                    .c(position)
                    .a())
            }
        } else {
            remoteMediaClient?.E(c8.h_2.a_2()
                .c(position)
                .a())
        }
    }

    // Drops every listener, so anything added through addCallback before this receives no further
    // events.
    override fun prepare() {
        listeners.clear()
    }

    override fun addCallback(listener: PlayerEventListener) {
        // Duplicates are ignored, so each listener gets each event once.
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    override fun initialize() {
        logInfo(this, ("disconnect()"))

        castContext?.c()?.b(true)
    }

    // True only once a session exists and onSessionConnected has run. onSessionEnded clears both.
    override fun isPrepared(): Boolean {
        return if (castSession == null) {
            false
        } else {
            sessionConnected
        }
    }

    override fun isPlaying(): Boolean {
        return true
    }

    // Mirrors routeAvailable, which updateRouteAvailability refreshes.
    override fun isSeekable(): Boolean {
        return routeAvailable
    }

    override fun reset() {
        logInfo(this, "startCastDiscovery")

        mediaRouter?.b(
            mediaRouteSelector,
            routerCallback,
            1
        )
    }

    override fun release() {
        if (!hasSession()) {
            return
        }

        logDebug(this, "pause")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.t() }
        } else {
            remoteMediaClient?.t()
        }
    }

    override fun stop() {
        if (!hasSession()) {
            return
        }

        logDebug(this, "stop")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.H() }
        } else {
            remoteMediaClient?.H()
        }

        // mediaSource is kept but service and bearer are dropped. playInternal needs all three, so
        // it cannot reload until play() runs again.
        playbackRate = 1.0f
        mediaService = null
        mediaBearer = null
    }

    override fun setMute(mute: Boolean) {
        if (!hasSession()) {
            return
        }

        logDebug(this, "setMute($mute)")

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post { remoteMediaClient?.F(mute) }
        } else {
            remoteMediaClient?.F(mute)
        }
    }

    override fun play(bearer: MediaSource, source: Source, service: MediaService, startTimeMs: Long) {
        logDebug(this, "play $bearer")

        // Only start times of 0 or more are remembered for playInternal reloads. The raw value
        // still goes into the load request.
        if (startTimeMs > -1) {
            pendingStartTimeMs = startTimeMs
        }

        mediaBearer = bearer
        mediaSource = source
        mediaService = service

        val movieMetadata = g_2(0)
        // A null title or description is sent as an empty string.
        movieMetadata.V("com.google.android.gms.cast.metadata.TITLE", service.title ?: "")
        movieMetadata.V("com.google.android.gms.cast.metadata.SUBTITLE", service.description ?: "")

        service.imageUrl?.let {
            movieMetadata.G(l8.a_2(Uri.parse(it)))
        }

        // additional metadata that can be send to the cast device.
        val metaData = service.getAdditionalMetaData().apply {
            // session_guid lets isOwnSession recognise loads made by this instance.
            put("session_guid", sessionGuid)
        }

        // A null URL or MIME type is sent as an empty string.
        val mediaInfo = MediaInfo.a_2(bearer.mediaUrl ?: "")
            .b(bearer.mimeType ?: "")
            .e(2)
            .c(metaData)
            .d(movieMetadata)
            .a()

        val mediaLoadRequestData = f_2.a_2()
            .c(metaData)
            .d(startTimeMs)
            .b(true)
            .a()

        apply {
            // With no remoteMediaClient, the flag is left unchanged.
            if (remoteMediaClient != null && !isOwnSession(mediaInfo)){
                hijacked = true
            }

            // BUFFERING is sent before the load is posted, even when remoteMediaClient is null.
            notifyPlaybackState(PlaybackState.BUFFERING, null)

            if (Looper.getMainLooper() != Looper.myLooper()) {
                Handler(Looper.getMainLooper()).post { remoteMediaClient?.r(mediaInfo, mediaLoadRequestData) }
            } else {
                remoteMediaClient?.r(mediaInfo, mediaLoadRequestData)
            }
        }
    }

    override fun r(session: b_2?) {
        onSessionEnded()
    }

    override fun p(session: b_2?, error: Int) {
        onSessionEnded()
    }

    // Connection is handled only for a non-null session. l, k, q and i are ignored.
    override fun o(session: b_2?, wasSuspended: Boolean) {
        if (session != null) {
            onSessionConnected(session)
        }
    }

    override fun n(session: b_2?, error: Int) {
        onSessionEnded()
    }

    override fun m(session: b_2?, sessionId: String?) {
        if (session != null) {
            onSessionConnected(session)
        }
    }

    override fun l(session: b_2?, reason: Int) {
    }

    override fun k(session: b_2?, sessionId: String?) {
    }

    override fun q(session: b_2?) {
    }

    override fun i(session: b_2?, reason: Int) {
    }

    fun addMediaRouterButton(mediaRouterButton: androidx.mediarouter.app.a_2) {
        logDebug(this, "addMediaRouterButton")

        // Nothing happens once the context is gone. Otherwise discovery is restarted after the
        // button is wired.
        getAppContext()?.let {
            d8.a_2.a(it, mediaRouterButton)
            reset()
        }
    }

    // internal api.
    /**
     * Attempts to return a weakref'd context.
     */
    private fun getAppContext(): Context? {
        // Returns null once the held context is collected. Throws if CastContextHolder.init never
        // ran.
        return if (CastContextHolder.contextRef.get() == null) {
            null
        } else {
            CastContextHolder.contextRef.get()
        }
    }

    // maps the remote player state codes
    private fun toPlaybackState(playerState: Int): PlaybackState = when (playerState) {
        // Codes other than 2, 3 and 4 map to STOPPED.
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

    private fun hasSession(): Boolean = castSession != null

    // Returns true when the custom data is missing or lacks session_guid, or when the guid
    // differs. Returns false when mediaInfo is null, the guid matches, or reading it throws.
    private fun isOwnSession(mediaInfo: MediaInfo?): Boolean {
        var isHijack = true // we presume a hijack.
        if (mediaInfo != null) {
            mediaInfo.V()?.let {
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

    private fun isRouteAvailable(router: o_2): Boolean {
        return router.n(mediaRouteSelector, 3)

    }

    private fun updateRouteAvailability(router: o_2) {
        val routeAvailable = isRouteAvailable(router)

        if (routeAvailable != this.routeAvailable) {
            this.routeAvailable = routeAvailable
        }

        // The event is sent on every call, not only on change, so listeners can receive repeats.
        if (routeAvailable) {
            logDebug(this, "Notify route available")
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.CAST_DEVICES_PRESENT, PlaybackState.UNKNOWN, null)
        } else {
            logDebug(this, "Notify route not available")
            notifyPlayerEvent(PlaybackEvent.PlaybackEventType.NO_CAST_DEVICES_PRESENT, PlaybackState.UNKNOWN, null)
        }
    }

    private fun onSessionConnected(session: b_2) {
        logInfo(this, ("onApplicationConnected"))

        // castSession is set before the event, so listeners see isPrepared() as true.
        castSession = session
        sessionConnected = true
        attachSession(session)

        notifyPlayerEvent(PlaybackEvent.PlaybackEventType.CAST_DEVICE_CONNECTED, PlaybackState.UNKNOWN, null)
    }

    private fun onSessionEnded() {
        logInfo(this, ("onApplicationDisconnected"))

        sessionConnected = false
        // Both events go out while castSession is still set, so hasSession() is true inside
        // listeners. It becomes null only afterwards.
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
        // calls v().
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
                remoteMediaClient?.v()
            }
        }
    }

    private var pendingStartTimeMs: Long = -1

    private fun unregisterRemoteMediaCallback() {
        remoteMediaClient ?: return
        remoteMediaClient?.apply {
            K(remoteMediaCallback)
        }
    }

    private fun attachSession(session: b_2?) {
        session ?: return // has it gone away?

        // Runs before remoteMediaClient is replaced, so K gets the old client's callback, the same
        // one z registered.
        unregisterRemoteMediaCallback()

        apply {
            remoteMediaClient = session.o()
            remoteMediaClient?.apply {
                z(remoteMediaCallback)
            }

            // Each attached session starts at rate 1.0.
            playbackRate = 1.0f // reset.
        }
    }

    private fun notifyPlayerEvent(eventType: PlaybackEventType, playbackState: PlaybackState, data: Bundle?) {
        // Every event is tagged SourceType.IP.
        val playbackEvent = PlaybackEvent(this, eventType, playbackState, SourceType.IP, data)

        for (listener in listeners) {
            listener.playerEventReceived(playbackEvent)
        }
    }

    private fun notifyPlaybackState(playbackState: PlaybackState, data: Bundle?) {
        notifyPlayerEvent(PlaybackEventType.PLAYBACK, playbackState, data)
    }

    private inner class MainHandler(looper: Looper) : Handler(looper)

    private fun fetchPositionMs(): Long {
        cachedPositionMs = remoteMediaClient?.let {
            if (it.k()) {
                it.c()
            } else {
                -1L
            }
        } ?: -1L

        return cachedPositionMs
    }

    private fun fetchPlaybackRate() {
        // Falls back to 1.0 when there is no client or g() is null.
        playbackRate = remoteMediaClient?.let { mediaClient ->
            mediaClient.g()?.let {
                it.Z().toFloat()
            } ?: 1.0f
        } ?: 1.0f
    }

    private fun fetchDurationMs(): Long {
        cachedDurationMs = remoteMediaClient?.let {
            if (it.k()) {
                it.j()
            } else {
                -1L
            }
        } ?: -1L

        return cachedDurationMs
    }
}
