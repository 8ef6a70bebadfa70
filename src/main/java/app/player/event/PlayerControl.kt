/*
 * Player control contract: read position, state and duration, seek, stop, and add or remove
 * PlaybackListeners.
 */
package app.player.event

interface PlayerControl {
    val position: Long
    val isPlaying: Boolean
    val duration: Long
    fun seekTo(seekTime: Long)
    fun addListener(listener: PlaybackListener)
    fun removeListener(listener: PlaybackListener)
    fun stop()
}
