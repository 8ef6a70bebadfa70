/*
 * Receives playback-state snapshots and notification content changes; the notification data may be
 * null.
 */
package app.model.player

import app.model.player.PlaybackEvent.PlaybackState

interface NotificationListener {
    fun onPlaybackStateChanged(playbackState: PlaybackState, position: Long, speed: Float,
        isPlaying: Boolean, isPlayWhenReady: Boolean, source: Source?)
    fun onNotificationChanged(notificationData: NotificationData?)
}
