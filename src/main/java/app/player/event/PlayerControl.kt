package app.player.event

/**
 * Listeners are added and removed by instance; position, duration and seek time are all Long.
 */
interface PlayerControl {
    fun getPosition(): Long
    fun isPlaying(): Boolean
    fun getDuration(): Long
    fun seekTo(seekTime: Long)
    fun addListener(listener: PlaybackListener)
    fun removeListener(listener: PlaybackListener)
    fun stop()
}
