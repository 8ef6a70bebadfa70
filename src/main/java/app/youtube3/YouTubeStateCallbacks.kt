package app.youtube3

interface YouTubeStateCallbacks {
    fun onLoading()
    fun onAdStarted()
    fun onLoaded(videoId: String)
    fun onVideoStarted()
    fun onVideoEnded()
    /**
     * errorCode is nullable, so receivers must cope with an unknown error.
     */
    fun onError(errorCode: Int?, reason: String)
}
