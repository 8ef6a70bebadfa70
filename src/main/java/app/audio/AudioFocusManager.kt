/*
 * Keeps a PlaybackController in step with system audio focus, turning focus changes into pause,
 * play, stop and mute calls. Callers ask for focus with requestFocusIfNeeded and give it back with
 * releaseFocus or stopFocusHold. onAudioFocusChange records each change, and two flags set on a
 * transient loss or a delayed grant decide whether a later gain restarts playback.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent.PlaybackState
import java.lang.ref.WeakReference

/**
 * The AudioManager is looked up once at construction, and every later request and abandon goes
 * through that instance.
 */
class AudioFocusManager(private val contextRef: WeakReference<Context>, private val player: PlaybackController) :
  AudioManager.OnAudioFocusChangeListener {

  private var audioManager: AudioManager? = null
  private var focusRequest: AudioFocusRequest? = null
  /**
   * Set when a transient loss paused an active player. It lets the next gain restart playback and
   * keeps stopFocusHold from giving focus away meanwhile.
   */
  private var pausedByFocusLoss: Boolean = false
  /**
   * Set when a request was answered with a delayed grant, so that the later gain callback starts
   * playback.
   */
  private var delayedFocusGranted: Boolean = false
  /**
   * Holds -1 until the first callback arrives.
   */
  private var lastFocusChange: Int = -1

  /**
   * Returns true only when the system reports the abandon as granted. A null manager, or API 26+
   * with no stored request (result 0), gives false.
   */
  private fun abandonAudioFocus() : Boolean {
    val result: Int?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (focusRequest != null) {
        result = audioManager?.abandonAudioFocusRequest(focusRequest!!)
      } else {
        result = 0
      }
    } else {
      result = audioManager?.abandonAudioFocus(this)
    }
    return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
  }

  private fun buildFocusRequest() : AudioFocusRequest {
    val audioAttrs = AudioAttributes.Builder()
      .setUsage(AudioAttributes.USAGE_MEDIA)
      .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
      .build()
    return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
      .setAudioAttributes(audioAttrs)
      .setAcceptsDelayedFocusGain(true)
      .setOnAudioFocusChangeListener(this)
      .setAcceptsDelayedFocusGain(true)
      .build()
  }

  /**
   * A delayed grant returns false here but sets the flag, so the later AUDIOFOCUS_GAIN callback
   * starts playback.
   */
  private fun requestAudioFocus() : Boolean {
    val result: Int?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val req = buildFocusRequest()
      result = audioManager?.requestAudioFocus(req)
      // Kept because abandonAudioFocusRequest must be given the same request object.
      focusRequest = req
    } else {
      result = audioManager?.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
    if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) delayedFocusGranted = true
    return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
  }

  init {
    val context = contextRef.get()
    audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  }

  fun stopFocusHold() { if (!pausedByFocusLoss) abandonAudioFocus() }
  /**
   * Short-circuits: while the last callback was a gain, no new request is made.
   */
  fun requestFocusIfNeeded() : Boolean { return (lastFocusChange == AudioManager.AUDIOFOCUS_GAIN || requestAudioFocus()) }
  fun releaseFocus() : Boolean { return abandonAudioFocus() }

  override fun onAudioFocusChange(focusChange: Int) {
    val state = player.getPlaybackState()
    lastFocusChange = focusChange
    when (focusChange) {
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
        // Only a playing or buffering player is paused and flagged, so a gain never restarts
        // playback the user had stopped.
        if (state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING) {
          pausedByFocusLoss = true
          player.pause()
        }
      }
      AudioManager.AUDIOFOCUS_GAIN -> {
        // Resuming needs the STOPPED state. A player that is still active is unmuted instead,
        // which undoes a duck.
        if ((pausedByFocusLoss || delayedFocusGranted) && (state == PlaybackState.STOPPED)) {
          player.play()
        } else if (state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING) {
          player.setMute(false)
        }
        // The flags are cleared on every gain, so one pause or delayed grant is resumed at most once.
        pausedByFocusLoss = false
        delayedFocusGranted = false
      }
      AudioManager.AUDIOFOCUS_LOSS -> {
        // A permanent loss gives focus back, and the flag is cleared so no later gain resumes
        // playback.
        abandonAudioFocus();
        pausedByFocusLoss = false;
        player.stop()
      }
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
        // Ducking is done by muting; the next gain unmutes if the player is still active.
        player.setMute(true)
      }
    }
  }
}
