package timeout

import android.os.Handler
import android.os.Looper

/**
 * Holds the player's timeouts and the tasks waiting on them, on the main looper.
 */
class TimeoutHandler(val timeouts: Timeouts) {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Cancels the tasks still waiting, before a new playback starts.
     */
    fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels everything once playback stops.
     */
    fun clear() {
        cancel()
    }
}
