package app.youtube3

/**
<<<<<<< HEAD
 * Told when the YouTube player enters or leaves full screen.
 */
interface FullScreenListener {
    fun onFullScreenChanged(isFullScreen: Boolean)
=======
 * Told when the player enters or leaves full screen; the player's controls show in full screen.
 */
interface FullScreenListener {
    fun onControlsVisibilityChanged(done: Boolean)

    fun onFullScreenChanged(isFullScreen: Boolean) = onControlsVisibilityChanged(isFullScreen)
>>>>>>> r6c
}
