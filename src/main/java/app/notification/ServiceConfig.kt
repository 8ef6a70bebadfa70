/*
 * Bundles the service, intent targets, accent color, button provider and keep-alive flag that
 * NotificationPoster reads.
 */
package app.notification

import android.app.Service
import app.model.player.ServiceLocator

class ServiceConfig(
    val context: Service,
    val playerClass: Class<out Any>,
    val activityClass: Class<out Any>?,
    val accentColor: String?,
    val buttonProvider: ServiceLocator?,
    val keepAlive: Boolean
) {
    /**
     * True only when a provider exists and its button list is non-null and non-empty.
     */
    fun hasButtons() =
        buttonProvider != null && buttonProvider.buttons?.isEmpty() == false
}
