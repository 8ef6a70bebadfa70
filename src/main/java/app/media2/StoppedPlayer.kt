/*
 * Implements PlayerEngine as an engine that is always stopped: isPlaying is false, the state is
 * STOPPED, speed is 1, buffer is 0, times are -1 and there is no bearer, while every command does
 * nothing.
 */
package app.media2

import app.model.player.Bearer
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.PlayerEngine
import app.model.player.Source

class StoppedPlayer : PlayerEngine<Bearer> {
    override fun setMute(mute: Boolean) {

    }

    override fun isPlaying(): Boolean {
        return false;
    }

    override val playbackSpeed: Float
        get() = 1f

    override val bufferProgress: Int
        get() = 0
    override val bufferedDurationMs: Long
        get() = 0
    override val startTimeMs: Long
        get() = -1
    override val positionMs: Long
        get() = -1
    override val playbackState: PlaybackEvent.PlaybackState
        get() = PlaybackEvent.PlaybackState.STOPPED
    override val durationMs: Long
        get() = -1

    override val bearer: Bearer?
        get() = null

    override fun release() {

    }

    override fun stop() {

    }

    override fun prepare() {

    }

    override fun pause() {

    }

    override fun addCallback(listener: PlayerEventListener) {

    }

    override fun removeCallback(listener: PlayerEventListener) {

    }

    override fun play() {

    }

    /**
     * Ignores all four arguments, so starting playback through this engine never changes what it
     * reports.
     */
    override fun play(bearer: Bearer, source: Source, service: MediaService, positionMs: Long) {

    }

    override fun seekTo(position: Long) {

    }
}
