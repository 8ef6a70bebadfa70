package sleep

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.media2.Player
import app.player.event.PlaybackListener
import app.player.event.PlayerControl
import app.player.event.PlayerEvent

/**
 * The sleep timer. Time added with seekTo starts it or extends it; when it runs out, playback
 * stops. The position is the time left and the duration the time run so far; listeners hear both
 * every second, and the progress through the whole time set.
 */
class SleepTimerDuration private constructor() : PlayerControl {

    companion object {
        val instance = SleepTimerDuration()

        private const val TICK_MS = 1000L
    }

    private val handler = Handler(Looper.getMainLooper())

    private val listeners = ArrayList<PlaybackListener>()

    private var startedAt = 0L

    private var endsAt = 0L

    /**
     * The whole time set on the running timer, 0 when it is not running.
     */
    var ms = 0L
        private set

    private val tick = object : Runnable {
        override fun run() {
            val remaining = position
            val elapsed = duration
            listeners.toList().forEach {
                it.onPositionChanged(remaining, elapsed)
                it.onPlayerEvent(PlayerEvent(PlayerEvent.EventType.PROGRESS, Bundle().apply {
                    putFloat("progress", if (ms > 0) elapsed.toFloat() / ms else 0f)
                }))
            }
            if (remaining > 0) {
                handler.postDelayed(this, TICK_MS)
            } else {
                Player.stop()
                stop()
            }
        }
    }

    override val position: Long
        get() = if (isPlaying) (endsAt - SystemClock.elapsedRealtime()).coerceAtLeast(0) else 0

    override val duration: Long
        get() = if (isPlaying) SystemClock.elapsedRealtime() - startedAt else 0

    override val isPlaying: Boolean
        get() = ms > 0

    /**
     * Adds [seekTime] ms to the time left, starting the timer when it is not running.
     */
    override fun seekTo(seekTime: Long) {
        val now = SystemClock.elapsedRealtime()
        val starting = !isPlaying
        if (starting) {
            startedAt = now
            endsAt = now
        }
        endsAt += seekTime
        ms += seekTime
        handler.removeCallbacks(tick)
        if (starting) {
            listeners.toList().forEach { it.onPlayerEvent(PlayerEvent(PlayerEvent.EventType.STARTED)) }
        }
        handler.post(tick)
    }

    override fun addListener(listener: PlaybackListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    /**
     * Cancels the timer; playback goes on.
     */
    override fun stop() {
        handler.removeCallbacks(tick)
        val wasRunning = isPlaying
        ms = 0
        if (wasRunning) {
            listeners.toList().forEach { it.onPlayerEvent(PlayerEvent(PlayerEvent.EventType.STOPPED)) }
        }
    }
}
