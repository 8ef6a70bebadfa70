/*
 * Callback contract for position updates, with total time, and for player events.
 */
package app.player.event

interface PlaybackListener {
    fun onPositionChanged(position: Long, totalTime: Long)
    fun onPlayerEvent(player: PlayerEvent)
}
