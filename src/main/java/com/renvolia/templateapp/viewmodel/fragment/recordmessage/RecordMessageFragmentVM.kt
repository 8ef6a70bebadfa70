/*
 * View model for the page that records a microphone message and sends it. load finds the
 * RECORD_AUDIO feature, or builds an empty one, and shows the page. It then attaches the Recorder
 * object and player to the shared MicrophoneRecorderVM, registers itself as the host and observes
 * recordingStopped. Each value that observer gets is copied into SessionState.flag. sendRecording
 * passes the recorded URI to the owner as an email intent and dispatches an analytics event.
 * player and strings must be set before load, and onStart resets the flag and removes the
 * observer.
 */
package com.renvolia.templateapp.viewmodel.fragment.recordmessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import analytics.Analytics2
import microphone.Recorder
import app.analytics.AnalyticsManager
import app.base.SingleListenerViewModel
import app.bootstrap.DrawableResources
import app.log.AppLogger
import app.util.log.logDebug
import app.media.SessionState
import app.media.UriMediaSource
import app.model.player.PlaybackController
import app.model.text.ColorName
import app.feature2.PageNavigator
import app.share.EmailIntent
import permission.PermissionRationale
import app.record.microphone.MicrophoneRecorderVM
import recording.LocationRequest2
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import kotlin.math.roundToInt
import kotlin.random.Random

class RecordMessageFragmentVM : SingleListenerViewModel<RecordMessageFragmentVM.RecordMessageView>(), MicrophoneRecorderVM.RecorderHost {

	interface RecordMessageView : Owner<RecordMessageFragmentVM> {
		fun showShareSheet(emailIntent: EmailIntent?)
	}

	// style
	lateinit var style: Styles.Style

	// strings
	lateinit var strings: Languages.Language.Strings

	// colors
	lateinit var primaryColor: ColorName

	/**
	 * Must be assigned before load, which passes it to attachRecorder.
	 */
	lateinit var player: PlaybackController

	var feature: Startup.Station.Feature? = null
		private set

	// state
	var state: Int = -1
		private set

	/**
	 * Every recorder access in this class, through getRecorder or recorder.value, goes through
	 * this one holder.
	 */
	private val recorder = ParentAIMViewModelLazy(
			this, MicrophoneRecorderVM::class
	)

	val progress = MutableLiveData(0f)

	// seeded with the creation time, feeds the recording id
	private val random = Random(System.currentTimeMillis())

	fun getRecorder(): MicrophoneRecorderVM {
		return recorder.value
	}

	private fun buildRecording(): UriMediaSource {
		return UriMediaSource().apply {
			// Each call draws a new random number, so each read of recording carries a different
			// id.
			theId = "microphone_recording_${random.nextInt()}"
			theTitle = "${AppCore.currentStation?.theTitle} - Microphone recording"
			theDescription ="Your microphone recording"
			theImageErrorRes = DrawableResources.ERROR_IMAGE
		}
	}

	fun load(pageNavigator: PageNavigator?) {
		// When no feature of this type is current, an empty one is built, so feature is never null
		// after load.
		val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.RECORD_AUDIO).firstOrNull()
				?: Startup.Station.Feature().apply { type = Startup.FeatureType.RECORD_AUDIO }
		this.feature = feature

		pageNavigator?.showPageFor(PageNavigator.Page.RECORD_MESSAGE, feature)

		// Attaching comes before setListener and observing, so the recorder is set up when this
		// host starts receiving calls.
		getRecorder().attachRecorder(Recorder, player)
		getRecorder().setListener(this)
		getRecorder().recordingStopped.observeForever(recordingObserver)
		// The owner is told the model is ready only after the recorder is fully wired.
		owner?.onViewModelReady(this)
	}

	/**
	 * Forwards each recordingStopped value, including null, into SessionState.flag.
	 */
	private val recordingObserver = Observer<Boolean?> {
		publishRecording(it)
	}

	/**
	 * Returns the seconds still left. With a timeout of 60000 ms and f = 25, max is 60, n is 15
	 * and the result is "45". f is taken as a percentage of the whole timeout.
	 */
	fun formatProgress(f: Float): String {
		logDebug(this, "progress : $f")
		val duration = recording.timeoutMillis
		val max = duration / 1000f
		val n = max / 100 * f
		val r = max - n
		return r.roundToInt().toString()
	}

	override val recording: LocationRequest2
		// Built anew on every read, including each formatProgress call. Missing permission strings
		// become empty.
		get() = LocationRequest2(
			"microphone_recording.3gp",
			accuracy = 3,
			content = buildRecording(),
			permissionRationalText = PermissionRationale(
					rationale = strings.android_permissions_record_audio_request ?: "",
					cancel = strings.android_permissions_retry ?: "",
					ok = strings.android_permissions_confirmation ?: ""
			)
		)

	companion object {
		// It lives in the companion, so it writes the process-wide SessionState.flag and not state
		// held by this instance.
		private fun publishRecording(b1: Boolean?) {
			SessionState.flag.value = b1
		}
	}

	/**
	 * Deletes the recorded file and puts the recorder back into INIT, so a new recording can
	 * start.
	 */
	fun reset() {
		getRecorder().deleteRecording()
		getRecorder().state.value = MicrophoneRecorderVM.RecorderState.INIT
	}

	fun sendRecording() {
		// Nothing is shared or logged when there is no recording URI yet.
		val p = getRecorder().recordingUri
		p?.let {
			owner?.showShareSheet(EmailIntent(
					AppCore.recordAudioUrls,
					"${strings.record_page_title} - ${AppCore.currentStation?.name}",
					null,
					arrayListOf(p),
					null))
			// The station name placeholder is an empty string when no station is current.
			AnalyticsManager.dispatchEvent(
				Analytics2.newEvent(
					AnalyticsManager.EventType.CONTACT_RECORDED_MESSAGE_SENT,
					AppLifecycleManager.fragment?.javaClass).apply {
					placeHolders.put(
						AnalyticsManager.PlaceholderKey.STATION_NAME,
						AppCore.currentStation?.name ?: "")
				}
			)
		}
	}

	/**
	 * Sets the shared flag back to false and removes the observer that load adds; load adds it
	 * again next time.
	 */
	override fun onStart() {
		super.onStart()
		publishRecording(false)
		recorder.value.recordingStopped.removeObserver(recordingObserver)
	}
}
