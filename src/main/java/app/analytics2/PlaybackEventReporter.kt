/*
 * Turns player callbacks into analytics events for podcast and stream playback, and for cast
 * session start and end. trackEvent routes each PlaybackEvent and each PlaybackState to a
 * reporter, and most types are dropped. The reporters share a small state machine (isIdle,
 * isPlaying, wasPaused) along with the source, service and timing fields captured when playback
 * starts. So pause, stop and error events describe what was playing at the last PLAYING
 * transition, not what the player holds now. Calls must come in order from one thread, since all
 * state is plain mutable fields.
 */
package app.analytics2

import android.os.Bundle
import app.events.AnalyticsEvent
import app.events.AnalyticsEvent.DefaultEventType
import app.events.AnalyticsEvent.DefaultPlaceHolder
import app.events.EventTracker
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType.*
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlaybackService
import app.model.player.Source
import app.media2.MediaService as AudioSource
import com.google.android.gms.cast.framework.CastContext

class PlaybackEventReporter {
    /**
     * True until the first PLAYING or PAUSED state, and again after each STOPPED. It gates
     * reportStop so a stop is reported at most once per session.
     */
    private var isIdle = true
    private var isPlaying = false
    /**
     * Set by a pause and cleared by play or stop. It selects RESUME over START and changes how
     * reportStop times the session.
     */
    private var wasPaused = false
    /**
     * Captured in reportPlaying and cleared in reportStop, so error, pause and stop events carry
     * the ids seen when playback began.
     */
    private var currentService: MediaService? = null
    private var currentSource: Source? = null
    /**
     * Stays -1 until the first PLAYING state, which makes the duration checks skip the session
     * time. It is never set back to -1 afterwards.
     */
    private var playbackStartMillis: Long = -1
    /**
     * Seconds summed across play/pause segments until the next stop, which reports the total and
     * sets it back to 0.
     */
    private var totalListeningSeconds = 0L
    /**
     * Held from cast connect to cast disconnect, so the end event can name the same device as the
     * start event.
     */
    private var castConnectionName: String? = null

    /**
     * Only PLAYBACK, ERROR, the two pre-roll types and the two cast connection types reach a
     * handler. Every other type goes to ignore(), so it has no effect on state.
     */
    fun trackEvent(
        evt: PlaybackEvent,
        analytics: EventTracker,
        player: PlaybackService<*>,
        audioRoot: String
    ) {
        when (evt.event) {
            UNKNOWN -> ignore()
            PLAYBACK -> dispatchPlaybackState(evt.playbackState, player, analytics, audioRoot)
            ERROR -> reportError(player, evt.data, analytics, audioRoot)
            NEXT -> ignore()
            PROGRESS -> ignore()
            COMPLETE -> ignore()
            PRE_ROLL_STARTED -> onPreRollStarted(player, analytics)
            PRE_ROLL_STOPPED -> onPreRollStopped(player, analytics)
            PREVIOUS -> ignore()
            METADATA -> ignore()
            UNMUTE -> ignore()
            MUTE -> ignore()
            PRE_ROLL_COMPLETE -> ignore()
            CHROMECAST_HIJACK -> ignore();
            CAST_DEVICES_PRESENT -> ignore();
            NO_CAST_DEVICES_PRESENT -> ignore();
            CAST_DEVICE_CONNECTED -> reportCastSessionStart(player, analytics);
            CAST_DEVICE_DISCONNECTED -> reportCastSessionEnd(analytics);
            PRE_ROLL_PLAYING -> ignore();
            PRE_ROLL_PAUSED -> ignore();
            NEW_AUDIO_SESSION_ID -> ignore();
        }
    }

    private fun onPreRollStopped(player: PlaybackService<*>, tracker: EventTracker) {

    }

    private fun onPreRollStarted(player: PlaybackService<*>, tracker: EventTracker) {

    }

    private fun reportCastSessionStart(player: PlaybackService<*>, tracker: EventTracker) {
        // Each safe call in the chain turns a missing context, session or device into a null name.
        // The event is still sent, just without the name placeholder.
        castConnectionName = CastContext.getSharedInstance()?.sessionManager?.currentCastSession?.castDevice?.friendlyName
        val event = tracker
            .newEvent(DefaultEventType.CHROMECAST_SESSION_START)

        castConnectionName?.let {
            event.putPlaceHolder(DefaultPlaceHolder.CHROMECAST_CONNECTION_NAME, it)
        }

        tracker.track(event)
    }

    /**
     * If no connect was seen first, the name is null and the end event goes out without it.
     */
    private fun reportCastSessionEnd(tracker: EventTracker) {
        val event = tracker.newEvent(DefaultEventType.CHROMECAST_SESSION_END)

        castConnectionName?.let {
            event.putPlaceHolder(DefaultPlaceHolder.CHROMECAST_CONNECTION_NAME, it)
        }

        tracker.track(event)
        // Cleared after sending so a later session cannot reuse a stale device name.
        castConnectionName = null
    }

    private fun reportError(
        player: PlaybackService<*>,
        data: Bundle?,
        tracker: EventTracker,
        audioRoot: String
    ) {

        // Stays null when the captured source is neither an on-demand nor a media source, for
        // example before any PLAYING state. Nothing is tracked then.
        var event: AnalyticsEvent? = null
        // The message is optional. A null bundle or a missing key just leaves out the description
        // placeholder.
        val message = data?.getString("error_message")

        // Reads the service captured at the last PLAYING state rather than asking the player, so
        // an error after a stop carries no ids and sends nothing.
        val serviceId = currentService?.id
        val serviceTitle = currentService?.title
        val source = currentSource

        if(source is AudioSource.OnDemandSource){
            // podcast error
            event = tracker.newEvent(DefaultEventType.PODCAST_ERROR)

            serviceId?.let {
                event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_PODCAST_ID , it)
            }

            serviceTitle?.let {
                event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_PODCAST_TITLE , it)
            }
        }else
        if(source is AudioSource.MediaSource){
            //stream error
            event = tracker.newEvent(DefaultEventType.STREAM_ERROR)

            serviceId?.let {
                event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_STATION_ID , it)
            }

            serviceTitle?.let {
                event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_STATION_NAME , it)
            }

        }

        event?.let {
            message?.let {
                event.putPlaceHolder(DefaultPlaceHolder.ERROR_DESCRIPTION , it)
            }

            // The audio root is added to every error event, whichever branch built it.
            event.putPlaceHolder(DefaultPlaceHolder.AUDIO_ROOT , audioRoot)
            tracker.track(event)
        }

    }

    private fun reportPause(player: PlaybackService<*>, tracker: EventTracker, audioRoot: String) {
        // A pause that arrives while not playing, such as a repeated PAUSED, sends nothing but
        // still updates the flags below.
        if (isPlaying) {

            // -1 marks the segment time as unknown, and the listening-duration placeholder is then
            // left out.
            var currentSessionTime = -1L;

            // isPlaying is only set by reportPlaying, which also stamps playbackStartMillis, so
            // this check passes on every reported pause.
            if(playbackStartMillis >= 0){
                // Integer division truncates: a start at 10_000 ms and a pause at 75_900 ms gives
                // 65 seconds, added to the running total.
                currentSessionTime = (System.currentTimeMillis() - playbackStartMillis) / 1_000
                totalListeningSeconds += currentSessionTime
            }

            var event: AnalyticsEvent? = null

            val serviceId = currentService?.id
            val serviceTitle = currentService?.title
            val source = currentSource

            if(source is AudioSource.OnDemandSource){
                // podcast pause
                event = tracker.newEvent(DefaultEventType.PODCAST_PAUSE)


                if (currentSessionTime >= 0) {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.PODCAST_LISTENING_DURATION,
                        currentSessionTime.toString()
                    )
                }

                // The total covers every segment since the last stop, including this one. Two
                // segments of 65 and 30 seconds report 95.
                event.putPlaceHolder(
                    DefaultPlaceHolder.PODCAST_TOTAL_LISTENING_DURATION,
                    totalListeningSeconds.toString()
                )

                serviceId?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_PODCAST_ID,
                        it
                    )
                }

                serviceTitle?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                        it
                    )
                }
                currentService?.let {
                    // The saved position is in milliseconds and divided to whole seconds: 125_400
                    // becomes "125".
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_POSITION,
                        (player.getSavedPositionFor(it) / 1000).toString())
                    // A null duration survives the safe call and is written as the text "null".
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_DURATION,
                        (it.duration?.div(1000)).toString())

                }

            }else if(source is AudioSource.MediaSource){
                // stream pause
                event = tracker.newEvent(DefaultEventType.STREAM_PAUSE)

                if (currentSessionTime >= 0) {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.STREAM_LISTENING_DURATION,
                        currentSessionTime.toString()
                    )
                }

                event.putPlaceHolder(
                    DefaultPlaceHolder.STREAM_TOTAL_LISTENING_DURATION,
                    totalListeningSeconds.toString()
                )

                serviceId?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_STATION_ID,
                        it
                    )
                }

                serviceTitle?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_STATION_NAME,
                        it
                    )
                }
            }

            event?.let {
                it.putPlaceHolder(DefaultPlaceHolder.AUDIO_ROOT , audioRoot)
                tracker.track(it)
            }

        }

        // These flags are set even when no event was sent, so a later PLAYING reports RESUME.
        isIdle = false
        isPlaying = false
        wasPaused = true
    }

    private fun ignore() {
        // stub
    }

    private fun reportPlaying(player: PlaybackService<*>, tracker: EventTracker, audioRoot: String) {
        // Only the switch into playing sends an event. Repeated PLAYING states keep the first
        // start time and the captured source.
        if (!isPlaying) {
            // Each play segment starts its own clock, so pauses add only the time actually played.
            playbackStartMillis = System.currentTimeMillis()
            // Source and service are captured here, and later pause, stop and error events rely on
            // them.
            currentSource = player.getCurrentSource()
            currentService = player.getCurrentService()

            var event: AnalyticsEvent? = null

            val serviceId = currentService?.id
            val serviceTitle = currentService?.title
            val source = currentSource

            if(source is AudioSource.OnDemandSource){
                // podcast start / resume
                event = if (wasPaused) {
                    tracker.newEvent(DefaultEventType.PODCAST_RESUME)
                } else {
                    tracker.newEvent(DefaultEventType.PODCAST_START)
                }

                serviceId?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_PODCAST_ID,
                        it
                    )
                }

                serviceTitle?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                        it
                    )
                }

                // Position comes from the player's saved value for this service, so a resumed
                // podcast reports where it picks up.
                currentService?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_POSITION,
                        (player.getSavedPositionFor(it) / 1000).toString())
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_DURATION,
                        (it.duration?.div(1000)).toString())
                }


            }else if(source is AudioSource.MediaSource){
                // stream start resume
                event = if(wasPaused){
                    tracker.newEvent(DefaultEventType.STREAM_RESUME)
                }else{
                    tracker.newEvent(DefaultEventType.STREAM_START)
                }

                serviceId?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_STATION_ID,
                        it
                        )
                }

                serviceTitle?.let {
                    event.putPlaceHolder(
                        DefaultPlaceHolder.NOW_PLAYING_STATION_NAME,
                        it
                    )
                }
            }

            event?.let {
                it.putPlaceHolder(DefaultPlaceHolder.AUDIO_ROOT , audioRoot)
                tracker.track(it)
            }

        }

        isIdle = false
        isPlaying = true
        wasPaused = false
    }

    /**
     * A stop while idle, which includes a second STOPPED in a row, sends nothing. A stop after a
     * pause still reports.
     */
    private fun reportStop(player: PlaybackService<*>, tracker: EventTracker, audioRoot: String) {
        if (!isIdle) {

            // When paused, the clock is reset to now, so the segment time is about 0. The total
            // then keeps only what earlier pauses added.
            if(wasPaused){
                playbackStartMillis = System.currentTimeMillis()
            }

            var currentSessionTime = -1L
            // This runs after any play, so the time since the last PLAYING is added to the total
            // before it is reported.
            if(playbackStartMillis >= 0){
                currentSessionTime = (System.currentTimeMillis() - playbackStartMillis) / 1_000
                totalListeningSeconds += currentSessionTime
            }

            var event : AnalyticsEvent? = null

            val serviceId = currentService?.id
            val serviceTitle = currentService?.title
            val source = currentSource

            if(source is AudioSource.OnDemandSource){
                // podcast stop
                event = tracker.newEvent(DefaultEventType.PODCAST_STOP)

                if(currentSessionTime >= 0){
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_LISTENING_DURATION, currentSessionTime.toString())
                }

                event.putPlaceHolder(DefaultPlaceHolder.PODCAST_TOTAL_LISTENING_DURATION, totalListeningSeconds.toString())

                serviceId?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_PODCAST_ID, serviceId)
                }

                serviceTitle?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_PODCAST_TITLE, serviceTitle)
                }

                currentService?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_POSITION,
                        (player.getSavedPositionFor(it) / 1000).toString())
                    event.putPlaceHolder(DefaultPlaceHolder.PODCAST_DURATION,
                        (currentService?.duration?.div(1000)).toString())

                }


            }else if(source is AudioSource.MediaSource){
                // stream stop
                event = tracker.newEvent(DefaultEventType.STREAM_STOP)

                if(currentSessionTime >= 0){
                    event.putPlaceHolder(DefaultPlaceHolder.STREAM_LISTENING_DURATION, currentSessionTime.toString())
                }

                event.putPlaceHolder(DefaultPlaceHolder.STREAM_TOTAL_LISTENING_DURATION, totalListeningSeconds.toString())

                serviceId?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_STATION_ID, serviceId)
                }

                serviceTitle?.let {
                    event.putPlaceHolder(DefaultPlaceHolder.NOW_PLAYING_STATION_NAME, serviceTitle)
                }
            }

            // The event is sent before the fields below are cleared, so it still carries this
            // session's ids and total.
            event?.let{
                it.putPlaceHolder(DefaultPlaceHolder.AUDIO_ROOT , audioRoot)
                tracker.track(it)
            }
            // Clearing the total and the captured source ends the session, and the next PLAYING
            // begins fresh with a START event.
            totalListeningSeconds = 0
            currentSource = null
            currentService = null
        }

        // These resets run even when nothing was reported, which returns the machine to its
        // initial idle state.
        isIdle = true
        wasPaused = false
        isPlaying = false
    }

    /**
     * BUFFERING and UNKNOWN change no state, so buffering inside a play segment counts as
     * listening time.
     */
    private fun dispatchPlaybackState(
        playbackState: PlaybackState,
        player: PlaybackService<*>,
        tracker: EventTracker,
        audioRoot: String
    ) {
        when (playbackState) {
            PlaybackState.UNKNOWN -> ignore()
            PlaybackState.STOPPED -> reportStop(player, tracker, audioRoot)
            PlaybackState.PAUSED -> reportPause(player, tracker, audioRoot)
            PlaybackState.BUFFERING -> ignore()
            PlaybackState.PLAYING -> reportPlaying(player, tracker, audioRoot)
        }
    }
}
