package app.media2

import app.model.player.BearerType
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.PlaybackService

class StoppedPlayer : PlaybackService<BearerType?> {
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
    /**
     * Times report -1 as unknown, while buffer figures report 0.
     */
    override val startTimeMs: Long
        get() = -1
    override val positionMs: Long
        get() = -1
    override val playbackState: PlaybackEvent.PlaybackState
        get() = PlaybackEvent.PlaybackState.STOPPED
    override val durationMs: Long
        get() = -1

    override fun getBearer(): BearerType? {
        return null
    }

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

    override fun seekTo(position: Long) {

    }
}
