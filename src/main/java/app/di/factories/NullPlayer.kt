package app.di.factories

import app.model.player.ControllablePlayer
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener

/**
 * No-op player. It reports not playing, UNKNOWN state, zero speed and buffer progress, and -1 for
 * every time value, so a negative position or duration means there is no value.
 */
class NullPlayer : ControllablePlayer<MediaSource> {

    override fun addCallback(listener: PlayerEventListener) {}
    override fun removeCallback(listener: PlayerEventListener) {}

    override fun isPlaying(): Boolean = false
    override fun getPlaybackState(): PlaybackEvent.PlaybackState =
        PlaybackEvent.PlaybackState.UNKNOWN
    override fun getBufferProgress(): Int = 0
    override fun getBufferedDurationMs(): Long = -1L
    override fun getDurationMs(): Long = -1L
    override fun getPlaybackSpeed(): Float = 0f
    override fun getPositionMs(): Long = -1L
    override fun getStartTimeMs(): Long = -1L
    override fun isSeekable(): Boolean = false
    override fun getBearer(): MediaSource? = null

    override fun prepare() {}
    override fun seekTo(positionMs: Long) {}
    override fun reset() {}
    override fun setMute(mute: Boolean) {}
    override fun stop() {}

    override fun pause() {}
    override fun release() {}
}
