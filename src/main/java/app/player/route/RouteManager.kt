/*
 * Routes playback to one of three optional engines (internet stream, local file, cast), falls back
 * to a StoppedPlayer, and tracks which engine is current. selectBearer and getPlayerFor map a
 * source or bearer to an engine, and both depend on whether the cast route reports prepared.
 * startPlayback then stops the old engine, switches currentRoute and calls play on the new one.
 * The manager listens to the cast route and to every engine it starts. Cast connect and disconnect
 * events re-resolve the route and notify PlayerChangeListeners, while all other events are
 * forwarded to PlayerEventListeners.
 */
package app.player.route

import android.content.Context

import app.media2.Player
import app.media2.R
import app.media2.StoppedPlayer
import app.media2.VolumeController
import app.mediasession.MediaSessionHandler
import app.model.player.BasePlayer
import app.model.player.BearerType
import app.model.player.ExtendedSource
import app.model.player.GenericPlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlaybackEvent.PlaybackEventType.CAST_DEVICE_CONNECTED
import app.model.player.PlaybackEvent.PlaybackEventType.CAST_DEVICE_DISCONNECTED
import app.model.player.PlayerChangeListener
import app.model.player.PlayerEngine
import app.model.player.PlayerEventListener
import app.model.player.PlayerRouter
import app.model.player.PreRollAd
import app.model.player.Source
import app.model.player.SourceType
import app.player.DefaultServiceListener
import app.player.ServiceListener
import app.util.log.logInfo
import media.types.chooseSource
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every route may be null; getPlayerFor then falls back to defaultRoute, so callers always get a
 * non-null engine.
 */
class RouteManager(
    private var internetRoute:GenericPlayer<*,MediaSource>?=null,
    private var localFileRoute:GenericPlayer<*,PreRollAd>?=null,
    private var ipStreamSelectBehaviour:ServiceListener = DefaultServiceListener(),
    private var castRoute:BasePlayer<*,MediaSource>?=null
):PlayerRouter, PlayerEventListener {

    /**
     * Fallback engine for bearers with no usable route, and the initial current route.
     */
    private val defaultRoute =StoppedPlayer()
    private var currentRoute:PlayerEngine<*> = defaultRoute
    // Copy-on-write: a listener may remove itself while it is told of a route change.
    private val routeCallbacks = CopyOnWriteArrayList<PlayerChangeListener>()
    /**
     * Receives every playback event except cast connect and disconnect; addEventListener rejects
     * duplicates.
     */
    private val eventListeners = mutableListOf<PlayerEventListener>()

    /**
     * Casting counts as active only when a cast route is set and reports prepared; a null cast
     * route yields false.
     */
    private val isCastActive get() = castRoute?.isPrepared()==true

    /**
     * Subscribes at construction so that cast connect events reach playerEventReceived before any
     * playback starts.
     */
    init {
        castRoute?.addCallback(this)
    }

    override fun getPlaybackSpeed(): Float {
        return currentRoute.playbackSpeed
    }

    /**
     * Only an ExtendedSource yields a bearer; any other source gives null. While casting, the
     * pre-roll ad is skipped, which matches resolveLocalRoute returning only the stopped player
     * during casting. Otherwise an available preRollAd takes priority over the stream that
     * chooseSource picks from ipStreamSelectBehaviour's availability answer.
     */
    override fun selectBearer(context: Context, service: MediaService, source:Source):BearerType?  = when (source) {
        is ExtendedSource -> when {
            isCastActive -> source.chooseSource(ipStreamSelectBehaviour.isAvailable(context,service,source,Player))
            else -> {
                val preRollAd = source.preRollAd
                when {
                    preRollAd != null && preRollAd.isAvailable -> preRollAd
                    else -> source.chooseSource(ipStreamSelectBehaviour.isAvailable(context,service,source,Player))
                }
            }
        }

        else -> null
    }

    override fun addPlayerListener(callback: PlayerChangeListener) {
        if (callback in routeCallbacks) return
        routeCallbacks.add(callback)
    }

    override fun addEventListener(callback: PlayerEventListener) {
        if (callback in eventListeners) return
        eventListeners.add(callback)
    }

    /**
     * A PreRollAd plays locally only when not casting. While casting, or with no local engine, the
     * result is the stopped default.
     */
    private fun resolveLocalRoute(bearer: PreRollAd): PlayerEngine<*> =
        if (!isCastActive) localFileRoute ?: defaultRoute
        else defaultRoute

    /**
     * A MediaSource goes to cast while casting is active and to the internet engine otherwise; a
     * null route in either case gives defaultRoute.
     */
    private fun resolveRemoteRoute(bearer: MediaSource): PlayerEngine<*> =
        if (isCastActive) castRoute ?: defaultRoute
        else internetRoute ?: defaultRoute

    /**
     * Non-empty only while the cast route is current and its session has a name.
     */
    override fun getBearerName() = when (currentRoute) {
        castRoute-> castRoute?.mediaSession?.name?:""
        else -> {
            ""
        }
    }

    /**
     * Re-resolves the engine for the current bearer after cast readiness changed. connected is
     * true only for a connect event that arrives while the old engine is PLAYING or BUFFERING; for
     * example, a playing internet stream plus CAST_DEVICE_CONNECTED gives true, and a disconnect
     * always gives false. Listeners are notified before currentRoute is reassigned, so
     * getCurrentPlayer during their callback still returns the old engine.
     */
    private fun onCastStateChanged(evt:PlaybackEvent) {
        val prevRoute = currentRoute
        val newRoute = getPlayerFor(currentRoute.bearer)
        val playing = currentRoute.playbackState in listOf(PlaybackState.PLAYING,PlaybackState.BUFFERING)
        val connected = playing && evt.event == CAST_DEVICE_CONNECTED

        notifyRouteChanged(newRoute,prevRoute,connected)

        currentRoute = newRoute
        updateDiscovery()
    }

    private fun dispatchEvent(evt:PlaybackEvent) {
        for (l in eventListeners) {
            l.playerEventReceived(evt)
        }
    }

    private fun notifyRouteChanged(current:PlayerEngine<*>, prev:PlayerEngine<*>, connected:Boolean) {
        logInfo(this,"notifyRouteChange newRoute:$current oldRoute:$prev")
        for (l in routeCallbacks) {
            l.onPlayerSwitched(current,prev,connected)
        }
    }

    private fun notifyRouteRemoved(player:PlayerEngine<*>) {
        for (l in routeCallbacks) {
            l.onPlayerRemoved(player)
        }
    }

    private fun notifyRouteStopped(player:PlayerEngine<*>) {
        for (l in routeCallbacks) {
            l.onPlayerAdded(player)
        }
    }

    /**
     * While casting, installs a VolumeController built on the cast session as the session
     * handler's volume provider; otherwise it calls setRemotePlayback.
     */
    private fun updateDiscovery() {
        if (isCastActive) {
            castRoute?.mediaSession?.let {
                MediaSessionHandler.setVolumeProvider(VolumeController(it))
            }
        } else {
            MediaSessionHandler.setRemotePlayback()
        }
    }

    /**
     * Entry point for events from the cast route and from each engine started here; only cast
     * connect and disconnect change the route.
     */
    override fun playerEventReceived(evt: PlaybackEvent) {
        when (evt.event) {
            CAST_DEVICE_CONNECTED,CAST_DEVICE_DISCONNECTED -> onCastStateChanged(evt)
            else -> dispatchEvent(evt)
        }
    }

    /**
     * True only when the cast route is current and also prepared.
     */
    override fun isMuted():Boolean {
        return isRemote() && castRoute?.isPrepared()==true
    }

    /**
     * Drops all change listeners but keeps the event listeners, then re-prepares each engine,
     * including the stopped default.
     */
    override fun reset() {
        routeCallbacks.clear()

        internetRoute?.prepare()
        castRoute?.prepare()
        localFileRoute?.prepare()
        defaultRoute.prepare()
        // The cast route's prepare drops its listeners: cast connect and disconnect events must
        // still reach playerEventReceived.
        castRoute?.addCallback(this)
    }

    /**
     * The new engine gets this manager as its callback before it plays, so its events pass through
     * playerEventReceived. The old engine is stopped only when the route actually changes, which
     * lets the same engine take a new source without a stop. IP sources are marked unavailable and
     * non-seekable first. play runs only when the engine and bearer type match a route, so the
     * stopped default never receives a play call.
     */
    override fun startPlayback(bearer: BearerType, source:Source, service: MediaService, timeStart:Long)  {
        val newRoute = getPlayerFor(bearer)
        newRoute.addCallback(this)

        if (currentRoute != newRoute) currentRoute.stop()

        if (source.type == SourceType.IP) {
            source.isAvailable = false
            source.isSeekable = false
        }

        currentRoute = newRoute

        when {
            newRoute == internetRoute && bearer is MediaSource -> {
                internetRoute?.play(bearer,source, service, timeStart)
            }
            newRoute == localFileRoute && bearer is PreRollAd -> {
                localFileRoute?.play(bearer,source, service, timeStart)
            }
            newRoute == castRoute && bearer is MediaSource -> {
                castRoute?.play(bearer,source, service, timeStart)
            }
        }
    }

    override fun pause() {
        currentRoute.pause()
    }

    /**
     * Releases the current engine and reports it as removed; currentRoute keeps pointing at the
     * released engine.
     */
    override fun disconnect() {
        currentRoute.release()
        notifyRouteRemoved(currentRoute)
    }

    /**
     * Releases the three routes but not the stopped default, and tells no listener.
     */
    override fun release() {
        internetRoute?.release()
        localFileRoute?.release()
        castRoute?.release()
    }

    override fun stop() {
        when (currentRoute) {
            // On the cast route, stopping releases the route.
            castRoute -> disconnect()
            else -> {
                currentRoute.stop()
                notifyRouteStopped(currentRoute)
            }
        }
    }

    /**
     * Initializes the cast engine only when it is the current one; for any other route this does
     * nothing.
     */
    override fun initializeRemote() {
        when (getCurrentPlayer()) {
            castRoute -> castRoute?.initialize()
            else -> {
            }
        }
    }

    /**
     * Notification text chosen by the current route. The stopped default, or a cast route without
     * a session, gives an empty string.
     */
    override fun getNotificationText(context:Context) =
        when (currentRoute) {
            castRoute -> castRoute?.mediaSession?.let { "${context.getString(R.string.playing_from)} ${it.name}" }?:""
            internetRoute -> context.getString(R.string.internet_stream)
            localFileRoute -> context.getString(R.string.local_file)
            else -> ""
        }
    override fun getCurrentPlayer():PlayerEngine<*> {
        return currentRoute
    }

    /**
     * The bearer type picks the route: MediaSource goes to the remote resolver, PreRollAd to the
     * local one, and anything else, null included, to the stopped default.
     */
    override fun getPlayerFor(bearer:BearerType?):PlayerEngine<*> {
       return when (bearer) {
            is MediaSource -> resolveRemoteRoute(bearer)
            is PreRollAd -> resolveLocalRoute(bearer)
            else -> defaultRoute
        }
    }

    override fun removePlayerListener(callback: PlayerChangeListener) {
        routeCallbacks.remove(callback)
    }

    /**
     * Moves this manager's subscription from the old cast route to the new one, so only the
     * registered route reports cast events. Passing null turns casting off, and updateDiscovery
     * then switches back with setRemotePlayback.
     */
    override fun registerPlayer(player: BasePlayer<*, MediaSource>?) {
        castRoute?.removeCallback(this)
        castRoute = player
        castRoute?.addCallback(this)
        updateDiscovery()
    }

    override fun isRemote():Boolean = getCurrentPlayer() == castRoute


}
