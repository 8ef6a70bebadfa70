package app.youtube3

/**
 * Told when the YouTube player enters or leaves full screen.
 */
interface FullScreenListener {
    fun onFullScreenChanged(isFullScreen: Boolean)
}
