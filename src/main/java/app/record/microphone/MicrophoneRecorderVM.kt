/*
 * Runs a microphone recording and plays it back, publishing progress and state through LiveData.
 * attachRecorder registers this view model both as the recorder's listener and as the playback
 * session's callback, then notifies the host. From then on, recording events arrive in onEvent,
 * where the current request is stored and the recording progress, stopped flag and state are
 * updated. Playback events arrive in playerEventReceived, which starts or cancels a ticker. The
 * ticker advances position in 100 ms steps and posts a percentage of the recording's
 * timeoutMillis. onStart removes both registrations, so attachRecorder has to run again before any
 * further events are received.
 */
package app.record.microphone

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.downloadui.PlaybackProgressModel
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import recording.LocationRequest2
import microphone.Recorder
import recording.RecordingEvent
import recording.RecordingListener
import microphone.Recorder as RecordingStorage
import app.util.log.logWarn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * ViewModel for Microphone Recording
 */
class MicrophoneRecorderVM : SingleListenerViewModel<MicrophoneRecorderVM.RecorderHost>(), RecordingListener, PlayerEventListener {

    /**
     * Host for receiving recording events
     */
    interface RecorderHost : SingleListenerViewModel.Owner<MicrophoneRecorderVM?> {
        /**
         * The request that startRecording hands to the recorder; if it is null, no recording
         * starts.
         */
        val recording: LocationRequest2?
        fun onAttached(vm: MicrophoneRecorderVM) {

        }
    }

    /**
     * Playback model that is initialised with the session in attachRecorder and given the recorded
     * content when recording stops.
     */
    val player = PlaybackProgressModel()

    // Recorder/player fields
    private var recorder: Recorder? = null
    /**
     * Set in attachRecorder and cleared in onStart, together with the callback registration.
     */
    private var session: PlaybackController? = null
    /**
     * The ticker channel that drives playback progress; cancelling it ends the loop in
     * startPlaybackTimer.
     */
    private var playbackJob: ReceiveChannel<Unit>? = null
    /**
     * Playback position in milliseconds. It is kept across a pause so PLAYING resumes from it, and
     * reset to 0 when a recording starts or playback completes.
     */
    private var position = 0L

    // Recording
    private var recording: LocationRequest2? = null

    /**
     * Holds the recorder's "progress" extra; it is reset to 0 after a deletion or a failed
     * recording.
     */
    val recordingProgress = MutableLiveData<Float>()
    /**
     * Percentage of the recording's duration that has played; for example, 1500 of 3000 ms posts
     * 50.
     */
    val playbackProgress = MutableLiveData<Float>()
    private val stopped = MutableLiveData<Boolean>()
    /**
     * Exposes the same object as stopped, so outside writes also change the internal flag.
     */
    val recordingStopped: MutableLiveData<Boolean> = stopped
    /**
     * Set to INIT on attach, RECORDING when recording starts and PLAYBACK when playback starts; no
     * path here returns it to INIT except attachRecorder.
     */
    val state = MutableLiveData<RecorderState>()

    // Indicates the current state of the recorder
    enum class RecorderState { INIT, RECORDING, PLAYBACK }

    /**
     * Gets the current recording location
     */
    val recordingUri: Uri?
        get() = recording?.content?.uri

    /**
     * Deletes current recording.
     *
     * Returns `true` if deletion is successful.
     */
    fun deleteRecording(): Boolean {
        // Returns false when no recording exists, without calling storage.
        val isDeleted = recording?.let { RecordingStorage.deleteRecording(it) } ?: false
        if (isDeleted) {
            // Clears the progress and stopped flag only after a successful delete.
            recordingProgress.postValue(0f)
            stopped.postValue(false)
        } else {
            logWarn(this, "File could not be deleted")
        }

        return isDeleted
    }

    /**
     * Attaches the recorder and the playback session
     */
    fun attachRecorder(recorder: Recorder, session: PlaybackController?) {

        // Set recorder references
        this.recorder = recorder
        this.session = session
        // Routes session events to playerEventReceived.
        session?.addCallback(this)
        session?.getProgressProvider()?.updateInterval
        // Routes recorder events to onEvent.
        recorder.addListener(this)
        // The player is initialised only when a session is supplied.
        session?.let { player.init(null, player = it) }

        // postValue applies on the main thread later, so state.value may still hold the old value
        // right after this call.
        state.postValue(RecorderState.INIT)
        // The host is notified after the registrations, so it can already start recording from
        // inside onAttached.
        owner?.onAttached(this)
    }

    /**
     * Toggles playback of the recording
     */
    fun playRecording() {
        // Toggles whatever content the player currently holds, which RECORDING_STOPPED sets to the
        // new recording.
        player.togglePlayback()
    }

    /**
     * Pauses playback and starts recording
     */
    fun startRecording() {
        // Playback is paused even if the host has no recording and nothing starts.
        session?.pause()
        owner?.recording?.let { recorder?.startRecording(it) }
    }

    /**
     * Stops recording if a recording is in progress
     */
    fun stopRecording() {
        // Because state is written with postValue, this check sees RECORDING only once the main
        // thread has applied it; in PLAYBACK state the call does nothing.
        if (state.value == RecorderState.RECORDING) {
            recorder?.stopRecording()
        }
    }

    /**
     * Drops both registrations and references before forwarding to the player, after which no
     * recorder or playback events reach this view model.
     */
    override fun onStart() {
        super.onStart()

        session?.removeCallback(this)
        session = null

        recorder?.removeListener(this)
        recorder = null

        player.onStart()
    }


    /**
     * Each branch acts only when player.isCurrentService(player.service) passes.
     */
    override fun playerEventReceived(evt: PlaybackEvent) {
        when (evt.event) {
            PlaybackEventType.PLAYBACK -> {
                // Track playback progress of the recording
                when (evt.playbackState) {
                    PlaybackState.PLAYING -> {
                        if (player.isCurrentService(player.service)) {
                            // Uses the recording's timeoutMillis as the total duration, or 1 when
                            // there is no recording.
                            val duration = recording?.timeoutMillis ?: 1L
                            // Resumes from the saved position: with a total of 3000 and position
                            // 1200, the first tick posts 1300/3000, about 43.3.
                            startPlaybackTimer(position, duration, 100L)
                            state.postValue(RecorderState.PLAYBACK)
                        }
                    }
                    PlaybackState.STOPPED, PlaybackState.PAUSED -> {
                        if (player.isCurrentService(player.service)) {
                            // Stops the ticker but keeps position, so a later PLAYING event
                            // resumes from there.
                            cancelPlaybackTimer()
                        }
                    }
                    else -> {
                    }
                }
            }
            PlaybackEventType.COMPLETE -> {
                if (player.isCurrentService(player.service)) {
                    cancelPlaybackTimer()
                    // Resets position so the next playback starts from the beginning.
                    position = 0L
                }
            }
            else -> {
            }
        }
    }

    override fun onEvent(evt: RecordingEvent) {
        // Every event, whatever its type, replaces the stored request, including with null.
        recording = evt.request

        when (evt.event) {

            RecordingEvent.EventType.RECORDING_STARTED -> {
                playbackProgress.postValue(0f)
                position = 0L

                // Stop any playing sessions
                player.setCurrentService(null)

                // Update state
                state.postValue(RecorderState.RECORDING)
                stopped.postValue(false)
            }

            RecordingEvent.EventType.RECORDING_PROGRESS -> {
                evt.extras?.apply {
                    // An event without extras leaves the progress unchanged; a missing key posts
                    // 0.
                    val progress = getFloat("progress", 0f)
                    recordingProgress.postValue(progress)
                }
            }

            RecordingEvent.EventType.RECORDING_STOPPED -> {
                // Hands the recorded content to the player as its current service;
                // RECORDING_STARTED sets it back to null.
                player.setCurrentService(evt.request?.content)

                stopped.postValue(true)
            }

            RecordingEvent.EventType.RECORDING_FAILED -> {
                // A failure resets only the progress; state and the stopped flag keep their
                // values.
                recordingProgress.postValue(0f)
            }

            /** Currently, the other events are ignored */
            else -> {
            }
        }
    }

    /**
     * Starts a new progress tracker
     */
    private fun startPlaybackTimer(startPos: Long, total: Long, updateInterval: Long) {
        // Starting at or past the end does nothing, for example at position 3000 of 3000.
        if (startPos >= total) return
        // Cancels any running ticker so only one loop updates position at a time.
        cancelPlaybackTimer()
        // The first tick comes after one interval, so the first value posted is already startPos
        // plus one step.
        val timer = ticker(updateInterval, updateInterval)
        var newPos = startPos
        playbackJob = timer
        // The loop runs on the main thread and ends when the channel is cancelled, either here at
        // the end or through cancelPlaybackTimer.
        CoroutineScope(Dispatchers.Main).launch {
            for (tick in timer) {
                newPos += updateInterval
                position = newPos
                // Steps are whole intervals, so the last value can pass 100: with a total of 250
                // ms, the third tick posts 300/250 × 100 = 120 before the timer stops.
                playbackProgress.postValue((newPos.toFloat() / total) * 100f)

                // Stop the timer once the end is reached
                if (newPos >= total) cancelPlaybackTimer()
            }
        }
    }

    /**
     * Cancels timer
     */
    private fun cancelPlaybackTimer() {
        // Cancelling closes the channel, which ends the running for loop; clearing the field keeps
        // a later cancel from acting on the old channel.
        playbackJob?.cancel()
        playbackJob = null
    }
}
