/*
 * Read-only playing and ready flags plus a pause command for a player.
 */
package app.player.base

interface PlaybackController {

    val isPlaying: Boolean
    val isReady: Boolean

    fun pause()

}
