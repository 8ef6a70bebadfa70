/*
 * Polls a PlaybackController on a ticker and passes its start time, position, duration and buffer
 * progress to every registered callback on the main thread. startPolling and stopPolling start and
 * end the polling. addCallback skips a callback that is already registered.
 */
package app.player

import app.model.player.PlaybackController
import app.model.player.ProgressCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class ProgressProvider(
    private val player: PlaybackController
) : app.model.player.ProgressProvider {

    override
    var updateInterval: Long = 1000L
        get() = field

    override fun addCallback(callback: ProgressCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun removeCallback(callback: ProgressCallback) {
        callbacks.remove(callback)
    }

    private val callbacks = mutableListOf<ProgressCallback>()
    private var pollJob: ReceiveChannel<Unit>? = null

    ///region Poll Progress
    open fun startPolling() {
        // Already polling while the ticker is still open
        if (pollJob?.isClosedForReceive == false) return
        // The ticker reads updateInterval only here, so a changed interval takes effect at the
        // next startPolling after a stop.
        val job = ticker(updateInterval, 0)
        pollJob = job
        // Callbacks run on the main thread, where the engines may be read; the loop ends once
        // the ticker is cancelled.
        CoroutineScope(Dispatchers.Main).launch {
            for (event in job) {
                notifyCallbacks(player.getStartTimeMs(), player.getPositionMs(), player.getDurationMs(), player.getBufferProgress())
            }
        }
    }

    open fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    /**
     * For example, position 30000 and duration 120000 give 25, because the float division keeps
     * the fraction before scaling; -1 in either argument gives 0.
     */
    fun calculateProgressPercent(position: Long, duration: Long): Int {
        return if ((position == -1L) || (duration == -1L)) {
            // Unknown position or duration
            0
        } else {
            ((position / duration.toFloat()) * 100f).toInt()
        }
    }

    private fun notifyCallbacks(startTimeMs: Long, posMs: Long, durationMs: Long, bufferProgress: Int) {
        // Callbacks are called in the order they were registered.
        callbacks.forEach { callback -> callback.onProgress(startTimeMs, posMs, durationMs, bufferProgress) }
    }
}
