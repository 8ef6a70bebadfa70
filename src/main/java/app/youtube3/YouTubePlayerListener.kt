package app.youtube3

import player.events.Disposer

/**
 * Also a Disposer; handlers receive it through registerListener.
 */
interface YouTubePlayerListener : Disposer {
    fun release()
    fun onVideoLoaded(streamUrl: String, aspectRatio: String)
    fun onPlaybackEnded()
    fun setFullScreen(isFullScreen: Boolean)
    fun onPlayerError()
}
