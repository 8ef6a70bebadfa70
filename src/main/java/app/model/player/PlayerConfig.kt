/*
 * Base configuration handed to playback services: it takes timeouts, providers, a router, a
 * decorator and identity settings at construction. Some constructor values are kept in private
 * fields, while the public accessors are open and throw unless a subclass overrides them.
 */
package app.model.player

import app.events.EventTracker
import app.extensions.PlayerExtension
import app.image.request.ImageRequestProvider
import provider.BaseProvider

open class PlayerConfig(
    retries: Int,
    timeout: Long,
    connectTimeout: Long,
    readTimeout: Long,
    dataSourceFactory: ImageRequestProvider?,
    connectionFactory: EventTracker?,
    playerProviderRouter: PlayerRouter,
    metadataDecorator: MetadataDecorator?,
    provider: BaseProvider<*>?,
    notificationListener: NotificationListener?,
    extension: PlayerExtension?,
    playerClass: Class<*>?,
    name: String?,
    serviceLocator: ServiceLocator?,
    isAutoPlay: Boolean
) {
    /**
     * Fields take other names than their parameters: dataSourceFactory becomes
     * imageRequestProvider and connectionFactory becomes eventTracker.
     */
    private var imageRequestProvider: ImageRequestProvider? = dataSourceFactory
    private var eventTracker: EventTracker? = connectionFactory
    private var router: PlayerRouter = playerProviderRouter
    private var decorator: MetadataDecorator? = metadataDecorator
    private val configuredPlayerClass: Class<*>? = playerClass
    private val configuredName: String? = name
    private val configuredServiceLocator: ServiceLocator? = serviceLocator
    private val autoPlay: Boolean = isAutoPlay

    companion object {}

    // Concrete configurations override these accessors.
    open val isAutoPlay: Boolean
        get() {
            // Reading any of these accessors on a class that does not override it throws
            // NullPointerException, even when the matching constructor argument was given.
            throw NullPointerException()
        }

    open val name: String?
        get() {
            throw NullPointerException()
        }

    open val serviceLocator: ServiceLocator?
        get() {
            throw NullPointerException()
        }

    open val playerClass: Class<*>
        get() {
            throw NullPointerException()
        }

    open val playerProviderRouter: PlayerRouter
        get() {
            throw NullPointerException()
        }
}
