package app.youtube3

interface YouTubeStateCallbacks {
    fun onVideoStarted()
    fun onVideoPaused()
    fun onError(errorReason: String)
    fun onSeekStarted()
    fun onVideoEnded()
    /**
     * videoQuality is nullable, so receivers must cope with an unknown quality.
     */
    fun onQualityChanged(videoQuality: Int?, type: String)
}
