/*
 * Holds the Service that DownloadNotifier uses for strings, resources and the notification system
 * service.
 */
package download.notification

import android.app.Service

class NotificationConfig(val service: Service)
