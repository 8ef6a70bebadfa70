/*
 * Control surface for playback: playlist setup, transport and seeking, mute, position, duration
 * and buffer queries, listener registration for player events and for source or service changes,
 * and notification updates.
 */
package app.model.player

import app.model.player.PlaybackEvent.PlaybackState

interface PlaybackController {
    fun setPlaylist(playlist: List<MediaService>, startIndex: Int)
    fun seekBackward()
    /**
     * Two listener kinds are kept apart: PlayerEventListener goes through addCallback, and
     * PlaybackListener, which hears source and service changes, through addPlaybackListener.
     */
    fun addCallback(listener: PlayerEventListener)
    fun removeCallback(listener: PlayerEventListener)
    fun addPlaybackListener(listener: PlaybackListener)
    fun removePlaybackListener(listener: PlaybackListener)
    fun skipForward()
    fun pause()
    fun seekForward()
    fun play()
    /**
     * Returns null while nothing has been played, as getCurrentSource does.
     */
    fun getCurrentService(): MediaService?
    fun getCurrentSource(): Source?
    fun getCurrentBearer(): Bearer?
    fun getPlaybackState(): PlaybackState
    fun seekTo(ms: Long)
    fun setMute(mute: Boolean)
    fun stop()
    fun skipBackward()
    fun getPositionMs(): Long
    fun getDurationMs(): Long
    fun getProgress(): Int
    fun getBufferedDurationMs(): Long
    fun getStartTimeMs(): Long
    fun getBufferProgress(): Int
    fun getProgressProvider(): ProgressProvider
    fun getSavedPositionFor(service: MediaService): Long
    fun updateNotification(data: NotificationData)
    fun release()
    /**
     * setSource and playSource share one signature; both take the service together with one of its
     * sources.
     */
    fun setSource(service: MediaService, source: Source)
    fun playSource(service: MediaService, source: Source)
    fun playPlaylist(playlist: List<MediaService>, startIndex: Int)
}
