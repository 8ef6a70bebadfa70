package com.renvolia.templateapp.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.util.log.logDebug

class TAFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Method for receiving Push Notifications from FCM
     *
     * If the notification contains data it will get passed to the data field of the remote message
     *
     * @param remoteMessage RemoteMessage containing the Push Notification data
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // Messages without a notification payload are ignored here, even if they carry data.
            it.logDebug("From: " + remoteMessage.from)
            it.logDebug("Message Notification Title: " + it.title)
            it.logDebug("Message Notification Body: " + it.body)

            // An empty data map is passed as null, so handleNotification shows the notification
            // directly.
            if (remoteMessage.data.isNotEmpty()) {
                it.logDebug("Message data payload: " + remoteMessage.data)
                // The data is copied into a HashMap because handleNotification takes that type.
                val data = HashMap<String, String>()
                remoteMessage.data.forEach { (key, value) -> data[key] = value }
                PushResolverWorker.handleNotification(this, it.title, it.body, data)
            } else {
                PushResolverWorker.handleNotification(this, it.title, it.body, null)
            }
        }
    }

    /**
     * Method for received token refreshes from FCM
     *
     * @param refreshedToken the newly generated token
     */
    override fun onNewToken(refreshedToken: String) {
        logDebug("Refreshed FCM token: $refreshedToken")
    }
}
