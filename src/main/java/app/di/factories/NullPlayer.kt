/*
 * A player that does nothing, used when no real player exists. Every command is a no-op and
 * listeners are never stored, so no events are ever delivered. Its queries report an idle player:
 * not playing, not prepared and not seekable, with UNKNOWN state, no bearer, zero buffer progress
 * and speed, and -1 for every position, duration and time.
 */
package app.di.factories

import app.model.player.ControllablePlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

class NullPlayer : ControllablePlayer<MediaSource> {

    override fun addCallback(listener: PlayerEventListener) {}
    override fun removeCallback(listener: PlayerEventListener) {}

    override fun isPlaying(): Boolean = false
    override val playbackState: PlaybackEvent.PlaybackState =
        PlaybackEvent.PlaybackState.UNKNOWN
    override val bufferProgress: Int = 0
    /**
     * -1 here and in the fields below marks an unknown time rather than zero elapsed.
     */
    override val bufferedDurationMs: Long = -1L
    override val durationMs: Long = -1L
    override val playbackSpeed: Float = 0f
    override val positionMs: Long = -1L
    override val startTimeMs: Long = -1L
    override fun isSeekable(): Boolean = false
    override val bearer: MediaSource? = null

    override fun isPrepared(): Boolean = false

    override fun initialize() {}
    override fun prepare() {}
    override fun seekTo(positionMs: Long) {}
    override fun reset() {}
    override fun setMute(mute: Boolean) {}
    override fun stop() {}

    override fun play(bearer: MediaSource, source: Source, service: MediaService, positionMs: Long) {}
    override fun play() {}
    override fun pause() {}
    override fun release() {}
}
