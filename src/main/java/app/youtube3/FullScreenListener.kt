package app.youtube3

/**
 * Told when the player enters or leaves full screen; the player's controls show in full screen.
 */
interface FullScreenListener {
    fun onControlsVisibilityChanged(done: Boolean)

    fun onFullScreenChanged(isFullScreen: Boolean) = onControlsVisibilityChanged(isFullScreen)
}
