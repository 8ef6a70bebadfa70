/*
 * Exposes sleep-timer state to the UI as LiveData, seeded from a PlayerControl and then kept
 * current through PlaybackListener callbacks. startSleepTimer must come first: it stores the
 * control, fills every public LiveData and registers this view model as a listener, and until then
 * adding time or cancelling does nothing.
 */
package app.player.sleep

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel
import app.player.event.PlaybackListener
import app.player.event.PlayerControl
import app.player.event.PlayerEvent

class SleepTimerViewModel : ListenerViewModel(), PlaybackListener {

	val sleepTimerActive = MutableLiveData<Boolean>()

	private val progress = MutableLiveData<Float>()

	val remainingMs = MutableLiveData<Long>()

	val remainingText = MutableLiveData<String>()

	val elapsedMs = MutableLiveData<Long>()

	val elapsedText = MutableLiveData<String>()

	private var sleepTimer: PlayerControl? = null

	override fun onStart() {
		super.onStart()
		sleepTimer?.removeListener(this)
	}

	/**
	 * Example: a position of 90500 ms becomes 90 s after integer division and formats as 01:30.
	 */
	fun startSleepTimer(sleepTimer: PlayerControl) {
		this.sleepTimer = sleepTimer.apply {
			sleepTimerActive.value = isPlaying
			val remaining = position
			remainingMs.value = remaining
			remainingText.value = DateUtils.formatElapsedTime(remaining.div(1000))
			val elapsed = duration
			elapsedMs.value = elapsed
			elapsedText.value = DateUtils.formatElapsedTime(elapsed.div(1000))
			addListener(this@SleepTimerViewModel)
		}
	}

	fun addSleepTimerTime(increment: Long) {
		sleepTimer?.let { it.seekTo(increment) }
	}

	fun cancelSleepTimer() {
		sleepTimer?.let { it.stop() }
	}

	/**
	 * Uses setValue, so these callbacks must arrive on the main thread.
	 */
	override fun onPositionChanged(remainingMs: Long, elapsedMs: Long) {
		this.remainingMs.value = remainingMs
		remainingText.value = DateUtils.formatElapsedTime(remainingMs.div(1000))
		this.elapsedMs.value = elapsedMs
		elapsedText.value = DateUtils.formatElapsedTime(elapsedMs.div(1000))
	}

	override fun onPlayerEvent(evt: PlayerEvent) {
		when (evt.event) {
			PlayerEvent.EventType.STARTED -> sleepTimerActive.value = true
			PlayerEvent.EventType.STOPPED -> sleepTimerActive.value = false
			// A PROGRESS event with no extras, or without a progress key, yields 0.
			PlayerEvent.EventType.PROGRESS -> progress.value = evt.extras?.getFloat("progress") ?: 0.0f
			else -> { /*no-op*/ }
		}
	}
}
