/*
 * Turns player state and callbacks into LiveData for a seek bar and play controls bound to one
 * media service. init or setCurrentService fills the values: from the live player when that
 * service is current, otherwise from its saved position and duration. Player events and
 * progress-provider ticks then keep progress and time text up to date. The progress provider is
 * subscribed on PLAYING and unsubscribed on STOPPED or PAUSED. While the user drags the seek bar,
 * active is false and incoming progress is ignored until onProgressChanged seeks and turns it back
 * on.
 */
package app.downloadui

import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import app.model.player.ProgressCallback
import app.model.player.ProgressProvider
import app.model.player.SourceType
import com.renvolia.framework.mvvvm.view.AIMSeekBar
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.roundToInt

open class PlaybackProgressModel : ListenerViewModel(), PlayerEventListener, AIMSeekBar.SeekListener, ProgressCallback {
    private var player: PlaybackController? = null
    private var progressProvider: ProgressProvider? = null

    private var services: MutableList<MediaService>? = null

    var service: MediaService? = null
        private set

    private val playbackState = MutableLiveData<PlaybackState>()
    private val playing = MutableLiveData<Boolean>()
    private val live = MutableLiveData<Boolean>()
    private val progress = MutableLiveData<Int>()
    private val bufferProgress = MutableLiveData<Int>()

    private val positionText = MutableLiveData<String>()
    private val durationText = MutableLiveData<String>()

    /**
     * False from onStartTrackingTouch until onProgressChanged; setProgress and setBufferProgress
     * drop values in that window so player updates do not overwrite the position being dragged.
     */
    private var active = true

    fun getPlaying(): MutableLiveData<Boolean> {
        return playing
    }
    fun getDurationText(): MutableLiveData<String> {
        return durationText
    }
    protected fun getPlayer(): PlaybackController? {
        return player
    }
    fun getPlaybackState(): MutableLiveData<PlaybackState> {
        return playbackState
    }

    fun getProgress(): MutableLiveData<Int> {
        return progress
    }

    fun getPositionText(): MutableLiveData<String> {
        return positionText
    }


    override fun onStartTrackingTouch() {
        active = false
    }

    /**
     * Registers this model as a player callback, which onStart removes again. services is copied,
     * so the later clear in onStart leaves the caller's list untouched.
     */
    fun init(service: MediaService?, services: List<MediaService>? = null, player: PlaybackController) {
        this.service = service
        this.services = services?.toMutableList()
        this.player = player
        this.progressProvider = player.getProgressProvider()
        player.addCallback(this)
        service?.let { updateState(it, player) }
    }

    private fun updateState(service: MediaService, player: PlaybackController) {
        if (isCurrentService(service)) {
            playing.value = player.getCurrentSource()?.isLocal == true
            live.value = player.getCurrentSource()?.isSeekable == true
            updateTimes(player.getPositionMs(), player.getDurationMs())
            updatePlaybackState(player.getPlaybackState())
            setProgress(player.getProgress())
            setBufferProgress(player.getBufferProgress())
        } else {
            // A missing duration becomes -1. Example: saved 30000 ms of 120000 ms gives 25. No
            // saved position (negative) gives 0, even if the duration is unknown. An unknown
            // duration with a saved position gives NaN, and progress is left as it was.
            val total = service.duration ?: -1
            val pos = player.getSavedPositionFor(service)

            updateTimes(pos, total)

            var prg = if (pos < 0) 0f else if (total < 0) Float.NaN else (pos.toFloat() / total.toFloat()) * 100

            if (!prg.isNaN()) {
                setProgress(prg.roundToInt())
            }
        }
    }

    private fun onPlaybackStarted() {
        // Before init there is no provider, so nothing is subscribed.
        val progressProvider = progressProvider ?: return
        progressProvider.addCallback(this)
    }

    // Shows the wall-clock time (UTC fields) of the current stream position.
    private fun updateClockText(startTimeMs: Long, positionMs: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = startTimeMs + positionMs
        // Copies the hour, minute and second into a cleared UTC calendar, so timeInMillis is
        // milliseconds since midnight, which formatTime renders. Example: 14:05:09 gives 50709000
        // ms, shown as "14:05:09".
        val newCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        newCal.clear()
        newCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
        newCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
        newCal.set(Calendar.SECOND, cal.get(Calendar.SECOND))

        positionText.value = formatTime(newCal.timeInMillis)
        durationText.value = "-"
    }

    /**
     * The duration text is the remaining time, duration minus position. Example: 65000 of 185000
     * ms shows "01:05" and "-02:00". A negative duration shows just "-".
     */
    private fun updateTimes(positionMs: Long, durationMs: Long) {
        positionText.value= formatTime(positionMs)
        durationText.value = if(durationMs >= 0) "-" + formatTime((positionMs - durationMs) * -1) else "-"
    }

    private fun updatePlaybackState(state: PlaybackState) {
        playbackState.value = state
        // Any other state, such as buffering, leaves the current provider subscription as it is.
        when(state) {
            PlaybackState.PLAYING -> {
                onPlaybackStarted()
            }

            PlaybackState.STOPPED, PlaybackState.PAUSED -> {
                onPlaybackStopped()
            }

            else -> {
            }
        }
    }

    private fun setBufferProgress(progress: Int) {
        if (!active) {
            return
        }

        bufferProgress.value = progress
    }

    private fun setProgress(progress: Int) {
        if (!active) {
            return
        }

        this.progress.value = progress
    }

    private fun onPlaybackStopped() {
        progressProvider?.removeCallback(this)
    }

    fun setPlaying(value: Boolean) {
        playing.value = value
    }

    fun setLive(value: Boolean) {
        live.value = value
    }

    /**
     * True only when the service's own player reports that service as current; null gives false.
     */
    open fun isCurrentService(service: MediaService?): Boolean {
        return service != null && service.getPlayer().getCurrentService() == service
    }

    /**
     * A service that is not current starts its playlist at its own index. If it is missing from
     * the list, nothing happens. Without a list, the service plays on its own.
     */
    open fun togglePlayback() {
        if (isCurrentService(service)) {
            togglePlayPause()
            return
        }

        val list = this.services
        if (list != null) {
            val pos = list.indexOf(this.service)
            if (pos >= 0)
                getPlayer()?.setPlaylist(list, pos)
        }
        else {
            this.service?.play()
        }
    }

    fun setCurrentService(service: MediaService?) {
        this.service = service
        service?.let { updateState(it, it.getPlayer()) }
    }

    /**
     * Decides from the last published state, not by asking the player. A playing or buffering
     * local source is paused, any other source is stopped, and any unlisted state does nothing.
     */
    fun togglePlayPause() {
        when(playbackState.value) {
            PlaybackState.PLAYING, PlaybackState.BUFFERING -> {
                val localStream = (player?.getCurrentSource()?.isLocal == true)

                if(localStream) {
                    player?.pause()
                }
                else {
                    player?.stop()
                }
            }
            PlaybackState.STOPPED, PlaybackState.PAUSED -> {
                player?.play()
            }
            else -> {
                // no action
            }
        }
    }

    /**
     * Detaches from the player and its progress provider and drops the player and the playlist.
     * Calls that go through player do nothing until init runs again.
     */
    override fun onStart() {
        super.onStart()
        player?.removeCallback(this)
        onPlaybackStopped()
        player = null
        services?.clear()
    }

    /**
     * For a service that is not current, every PLAYBACK event resets the values to stopped.
     * PROGRESS reads the bundle keys "progress" and "buffer_progress", using 0 when a key or the
     * bundle is missing.
     */
    override fun playerEventReceived(evt: PlaybackEvent) {
        when(evt.event) {
            PlaybackEventType.PLAYBACK -> {
                if(isCurrentService(service)) {
                    playing.value = player?.getCurrentSource()?.isLocal == true
                    live.value = player?.getCurrentSource()?.isSeekable == true
                    updatePlaybackState(evt.playbackState)
                }
                else {
                    playing.value = false
                    updatePlaybackState(PlaybackState.STOPPED)
                }
            }

            PlaybackEventType.PROGRESS -> {
                if (isCurrentService(service)) {
                    setProgress(evt.data?.getInt("progress", 0) ?: 0)
                    setBufferProgress(evt.data?.getInt("buffer_progress", 0) ?: 0)
                }
            }

            PlaybackEventType.COMPLETE -> {
                if (isCurrentService(service)) {
                    setProgress(100)
                    setBufferProgress(100)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Maps the seek-bar percent onto the duration. Example: 25 of 200000 ms seeks to 50000. The
     * progress is written directly, past the active gate, before the gate is reopened.
     */
    override fun onProgressChanged(percent: Int) {
        val ms = (((player?.getDurationMs() ?: -1) / 100f) * percent).toLong()
        player?.seekTo(ms)
        progress.value = percent
        active = true
    }

    override fun onProgress(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferPercent: Int) {
        val st = player?.getCurrentSource()?.type

        // IP sources with a known start time show clock time; everything else shows elapsed and
        // remaining time.
        if (st == SourceType.IP && startTimeMs != -1L) {
            updateClockText(startTimeMs, positionMs)
        }
        else {
            updateTimes(positionMs, durationMs)
        }
    }

    /**
     * Renders MM:SS and adds HH: only from one hour up; hours above 99 print in full. Example:
     * 3725000 gives "01:02:05" and 65000 gives "01:05".
     */
    fun formatTime(ms: Long): String {

        var time = ""

        val formatSeconds = ms / 1000
        val formatMinutes = formatSeconds / 60
        val formatHours = formatMinutes / 60
        val seconds = formatSeconds % 60
        val minutes = formatMinutes % 60

        if (formatHours > 0)
            time += if (formatHours < 10) "0" + formatHours + ":" else "" + formatHours + ":"

        time += if (minutes < 10) "0" + minutes + ":" else "" + minutes + ":"
        time += if (seconds < 10) "0" + seconds else "" + seconds
        return time
    }


    fun getBufferProgress(): MutableLiveData<Int> {
        return bufferProgress
    }


}
