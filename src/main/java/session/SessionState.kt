package session

import app.androidauto.media.AndroidAutoManager

/**
 * The car's part of the media session: the queue it showed, and the list that queue came from.
 */
object SessionState {

    /**
     * Clears it, so the next connection starts by preloading the current station again.
     */
    fun reset() {
        AndroidAutoManager.imageCache.setItems(null)
        AndroidAutoManager.imageCache.setCurrentMediaId(null)
        AndroidAutoManager.setQueue(null)
    }
}
