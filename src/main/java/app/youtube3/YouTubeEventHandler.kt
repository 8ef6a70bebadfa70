/*
 * Receives video metadata and buffering changes, and registers player listeners.
 */
package app.youtube3

interface YouTubeEventHandler {
    fun onVideoMetadata(title: String, isLive: Boolean?, duration: Int?)
    fun onBufferingChanged(isBuffering: Boolean)
    fun registerListener(listener: YouTubePlayerListener)
}
