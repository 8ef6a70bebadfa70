package app.youtube3

interface PlaybackControls {
    fun play()
    /**
     * true silences audio.
     */
    fun setMuted(isSilent: Boolean)
    fun pause()
    fun stop()
    /**
     * Position is in whole seconds.
     */
    fun seekTo(seekTimeSeconds: Int)
}
