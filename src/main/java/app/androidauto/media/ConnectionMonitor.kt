/*
 * Polls every 250 ms on the main dispatcher whether the context reports an automotive connection,
 * and calls onStart or onStop on each registered PlaybackListener only when that value changes.
 * stopMonitoring clears lastConnected along with the ticker, so the next start reports the current
 * state again.
 */
package app.androidauto.media

import android.content.Context
import app.automotive.isAutomotive
import app.player.base.PlaybackListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * Polls the car connection state every 250 ms and notifies the registered
 * callbacks whenever it changes.
 */
internal class ConnectionMonitor {

    private var ticker: ReceiveChannel<Unit>? = null

    /**
     * Null until the first check, so the first check with a live context always notifies.
     */
    private var lastConnected: Boolean? = null

    private val callbacks = mutableListOf<PlaybackListener>()

    private fun notifyCallbacks(connected: Boolean) {
        callbacks.forEach { callback ->
            when (connected) {
                true -> callback.onStart()
                false -> callback.onStop()
            }
        }
    }

    fun addCallback(callback: PlaybackListener) {
        // Duplicate registrations are ignored, so each callback is notified once per change.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    fun removeCallback(callback: PlaybackListener) {
        callbacks.remove(callback)
    }

    fun startMonitoringConnection(
        contextWr: WeakReference<Context>
    ) {
        contextWr.get() ?: return
        val running = this.ticker
        // A still-open ticker means monitoring is already running; a cancelled one is closed, so a
        // restart goes ahead.
        if (null != running && !running.isClosedForReceive) return
        // Ticks every 250 ms with no initial delay, so the first check runs right away.
        val newTicker = ticker(250, 0)
        this.ticker = newTicker
        // The callbacks set the media session's callback and start the lock screen, which need the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            for (tick in newTicker) {
                // Ticks are skipped while the context is collected, but the loop keeps running
                // until stopMonitoring cancels the ticker.
                contextWr.get()?.also { ctx ->
                    val connected = ctx.isAutomotive()
                    if (connected != lastConnected) {
                        notifyCallbacks(connected)
                        lastConnected = connected
                    }
                }
            }
        }
    }

    fun stopMonitoring() {
        ticker?.cancel()
        ticker = null
        lastConnected = null
    }
}
