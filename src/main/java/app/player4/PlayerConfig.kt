/*
 * Groups player settings: the view binder, event tracker, load and start timeouts (10000 ms by
 * default), image request provider, IP stream listener, source loader factory and URL resolver.
 * Values go to the PlayerAnalytics base and are also held in overriding properties whose setters
 * are private, so callers can read them but not change them. getDefault hands out one shared
 * instance built around a NullViewProvider.
 */
package app.player4

import app.events.EventTracker
import app.image.request.ImageRequestProvider
import app.model.player.SourceLoaderFactory
import app.model.player.UrlResolver
import app.player.DefaultServiceListener
import app.player.ServiceListener
import app.player5.PlayerAnalytics
import app.player5.PlayerBinder

class PlayerConfig(
    videoPlayerViewProvider: PlayerBinder<*>,
    source: EventTracker? = null,
    timeoutMs: Long = 10000L,
    startTimeoutMs: Long = 10000L,
    contentProtection: ImageRequestProvider? = null,
    ipStreamSelectBehaviour: ServiceListener = DefaultServiceListener(),
    private val playbackTimer: SourceLoaderFactory? = null,
    stateListener: UrlResolver? = null
) : PlayerAnalytics(videoPlayerViewProvider, source, timeoutMs, startTimeoutMs, contentProtection) {
    override val viewProvider: PlayerBinder<*> = videoPlayerViewProvider
    override var source: EventTracker? = source
        private set
    override var timeoutMs: Long = timeoutMs
        private set
    override var startTimeoutMs: Long = startTimeoutMs
        private set
    override var contentProtection: ImageRequestProvider? = contentProtection
        private set
    val ipStreamSelectBehaviour: ServiceListener = ipStreamSelectBehaviour
    var stateListener: UrlResolver? = stateListener
        private set

    fun getPlaybackTimer(): SourceLoaderFactory? {
        return playbackTimer
    }

    companion object {
        /**
         * Built once with the companion object, so every getDefault call returns this same
         * instance.
         */
        private val DEFAULT = PlayerConfig(NullViewProvider())

        /**
         * Returns the default video player configuration.
         */
        fun getDefault(): PlayerConfig {
            return DEFAULT
        }
    }
}
