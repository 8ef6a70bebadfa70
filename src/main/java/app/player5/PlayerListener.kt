/*
 * Extends PlaybackController with listener, event sink and session hooks; each has a default,
 * either an empty body or null, so implementers override only what they use.
 */
package app.player5

import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.player.PlaybackListener

interface PlayerListener : PlaybackController {
    fun addListener(listener: PlaybackListener) {
    }

    fun removeListener(listener: PlaybackListener) {
    }

    val eventSink: MediaService?
        get() = null

    val session: NotificationData?
        get() = null

    fun onSession(notification: NotificationData?) {
    }
}
