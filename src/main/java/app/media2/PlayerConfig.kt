package app.media2

import adverts.AdConfig
import app.events.EventTracker
import app.image.request.ImageRequestProvider
import app.model.player.MetadataDecorator
import app.model.player.NotificationListener
import app.model.player.PlayerRouter
import app.model.player.ServiceLocator
import app.model.player.SourceLoaderFactory
import app.model.player.UrlResolver
import app.player.ServiceListener
import app.player.route.RouteManager
import timeout.Timeouts

/**
 * The player's settings as the app builds them. The route manager picks the engine for each
 * bearer, the activity class is opened from the notification, and the background tint colours
 * it.
 */
class PlayerConfig(
    val requestFactory: ImageRequestProvider? = null,
    val analyticsLog: EventTracker? = null,
    val appPackageName: MetadataDecorator? = null,
    val resolverOS: ServiceListener? = null,
    val routeManager: PlayerRouter = RouteManager(),
    val activityClass: Class<*>? = null,
    val playerBackgroundTint: String? = null,
    val adConfig: AdConfig? = null,
    val urlResolver: UrlResolver? = null,
    val sourceLoaderFactory: SourceLoaderFactory? = null,
    val notificationListener: NotificationListener? = null,
    val timeouts: Timeouts = Timeouts(),
    val skipForwardMs: Long = 30000L,
    val skipBackMs: Long = 15000L,
    val autoPlay: Boolean = true
) : app.model.player.PlayerConfig(
    timeouts.retries, timeouts.startMs, timeouts.connectMs, timeouts.readMs,
    requestFactory, analyticsLog, routeManager, appPackageName, null, notificationListener, null,
    activityClass, playerBackgroundTint, null, autoPlay
) {

    val eventTracker: EventTracker? get() = analyticsLog

    val metadataDecorator: MetadataDecorator? get() = appPackageName

    override val isAutoPlay: Boolean get() = autoPlay

    override val name: String? get() = playerBackgroundTint

    override val playerProviderRouter: PlayerRouter get() = routeManager

    override val playerClass: Class<*> get() = activityClass ?: Player::class.java

    override val serviceLocator: ServiceLocator? get() = null

    /**
     * The error texts Player shows; null until the languages feed has loaded.
     */
    val languageStrings: PlayerLanguageStrings? get() = strings
    private var strings: PlayerLanguageStrings? = null

    fun setLanguageStrings(strings: PlayerLanguageStrings) {
        this.strings = strings
    }

    companion object {
        /**
         * Used until the app hands Player its own configuration.
         */
        fun getDefault() = PlayerConfig()
    }
}
