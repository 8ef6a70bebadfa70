package playback

import app.model.player.BasePlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.Player.PlaybackState
import app.model.player.PlayerEventListener
import app.model.player.Source

/**
 * Player that ignores every command. Queries return fixed values: -1 for times and durations, 0
 * buffer progress, speed 1, no bearer, UNKNOWN state.
 */
class NullMediaPlayer(config: PlaybackConfig) : BasePlayer<PlaybackConfig, MediaSource>() {
    override fun play(
        bearer: MediaSource,
        source: Source,
        service: MediaService,
        startPositionMs: Long
    ) {
    }

    override fun prepare() {
    }

    override fun reset() {
    }

    override fun release() {
    }

    override fun stop() {
    }

    /**
     * Listeners are dropped, so no event is ever delivered.
     */
    override fun addListener(listener: PlayerEventListener) {
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun seekTo(positionMs: Long) {
    }

    override fun getDurationMs(): Long {
        return -1
    }

    override fun getBufferedDurationMs(): Long {
        return -1
    }

    override fun setMute(mute: Boolean) {
    }

    override fun getPlaybackSpeed(): Float {
        return 1f
    }

    override fun getPositionMs(): Long {
        return -1
    }

    override fun getStartTimeMs(): Long {
        return -1
    }

    override fun getBearer(): MediaSource? {
        return null
    }

    override fun getBufferProgress(): Int {
        return 0
    }

    override fun getPlaybackState(): PlaybackState {
        return PlaybackState.UNKNOWN
    }
}
