package app.youtube3

interface PlaybackControls {
    fun onStopped()
    /**
     * true while the player buffers.
     */
    fun onBuffering(buffering: Boolean)
    fun onPaused()
    fun onPlaying()
    /**
     * Position is in whole seconds.
     */
    fun onSeekTo(seekTimeSeconds: Int)
}
