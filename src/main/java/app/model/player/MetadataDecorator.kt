/*
 * Maps a service and optional notification data to notification data or null.
 */
package app.model.player

interface MetadataDecorator {
    fun decorate(service: MediaService, notificationData: NotificationData?): NotificationData?
}
