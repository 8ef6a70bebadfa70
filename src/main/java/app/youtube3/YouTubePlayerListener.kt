/*
 * Commands to cue, initialise, pause, release and set full screen.
 */
package app.youtube3

import player.events.Disposer

interface YouTubePlayerListener : Disposer {
    fun release()
    fun cueVideo(videoId: String, videoTitle: String)
    fun initialise()
    fun setFullScreen(isFullScreen: Boolean)
    fun pause()
}
