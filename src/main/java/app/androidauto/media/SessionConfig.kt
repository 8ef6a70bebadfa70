package app.androidauto.media

import app.events.EventTracker
import app.image.request.ImageRequestProvider
import app.lifecycle.LifecycleHost
import app.model.player.PlaybackService
import app.model.player.SessionBridge
import app.player.base.PlayerSession

/**
 * Configuration for the Android Auto integration.
 *
 * @param player The [PlaybackService] instance to use for playback.
 * @param session The [SessionBridge] instance to use for the session.
 * @param imageLoader The [ImageRequestProvider] instance to use for loading images.
 * @param navigator The [EventTracker] instance to use for navigation events.
 * @param lockScreenController The [LifecycleHost] instance to use for lock screen events.
 * @param enabled Whether the lock screen handling is enabled. Defaults to true.
 */
class SessionConfig(
    val player: PlaybackService<*>?,
    val session: SessionBridge?,
    var imageLoader: ImageRequestProvider?,
    var navigator: EventTracker? = null,
    val lockScreenController: LifecycleHost?,
    val enabled: Boolean = true
) : PlayerSession(player, session, imageLoader, navigator, lockScreenController, enabled) {
    /**
     * getDefault always returns this one shared instance. Every collaborator is null and enabled
     * is true, so the manager shows no lock screen, session calls do nothing and player getters
     * return their fallbacks.
     */
    companion object {
        private val EMPTY_CONFIG = SessionConfig(
            player = null,
            session = null,
            imageLoader = null,
            navigator = null,
            lockScreenController = null
        )

        fun getDefault(): SessionConfig = EMPTY_CONFIG
    }
}
