/*
 * Defines the contract for a media player: load or resume a bearer from a source at a millisecond
 * position, control playback, and query timing, buffering and state through getters, with
 * listeners added and removed by the caller.
 */
package app.player5

import app.model.player.Bearer
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

/**
 * Values suffixed Ms are milliseconds; BearerType may be nullable, as PlayerView2 uses MediaSource?.
 */
interface Player<BearerType : Bearer?> {
    fun getAudioSessionId(): Int?

    fun getBearer(): BearerType

    fun getBufferProgress(): Int

    fun getBufferedDurationMs(): Long

    fun getDurationMs(): Long

    fun getPlaybackSpeed(): Float

    fun setPlaybackSpeed(playbackSpeed: Float)

    fun getPlaybackState(): PlaybackEvent.PlaybackState?

    fun getPositionMs(): Long

    fun getStartTimeMs(): Long

    fun reset()

    fun seekTo(position: Long)

    fun release()

    fun addListener(listener: PlayerEventListener)

    fun removeListener(listener: PlayerEventListener)

    /**
     * BearerType & Any is the non-null form of the type, so callers must pass a real bearer even
     * when BearerType itself is nullable.
     */
    fun load(bearer: BearerType & Any, source: Source, mediaService: MediaService, positionMs: Long)

    /**
     * Takes the same arguments as load, including the non-null bearer.
     */
    fun resume(bearer: BearerType & Any, source: Source, mediaService: MediaService, positionMs: Long)

    fun setMute(mute: Boolean)

    fun stop()

    fun pause()
}
