/*
 * A player for MediaSource items that does nothing. Every command is ignored, listeners are never
 * stored, and every query returns a fixed value. As a result it never plays, is never prepared and
 * its state stays UNKNOWN.
 */
package playback

import androidx.mediarouter.media.MediaRouter
import app.model.player.BasePlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import app.model.player.Source

class NullMediaPlayer(config: PlaybackConfig) : BasePlayer<PlaybackConfig, MediaSource>() {
    /**
     * No media route is ever exposed.
     */
    override val mediaSession: MediaRouter.RouteInfo? = null

    override fun play(
        bearer: MediaSource,
        source: Source,
        service: MediaService,
        startPositionMs: Long
    ) {
    }

    override fun play() {
    }

    override fun pause() {
    }

    override fun initialize() {
    }

    /**
     * It is never prepared or seekable, because prepare and seekTo change nothing.
     */
    override fun isPrepared(): Boolean = false

    override fun isSeekable(): Boolean = false

    override fun prepare() {
    }

    override fun reset() {
    }

    override fun release() {
    }

    override fun stop() {
    }

    /**
     * Listeners are not kept, so removeCallback has nothing to remove and no event is ever
     * delivered.
     */
    override fun addCallback(listener: PlayerEventListener) {
    }

    override fun removeCallback(listener: PlayerEventListener) {
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun seekTo(positionMs: Long) {
    }

    /**
     * Duration, buffered duration, position and start time all report -1 on every call.
     */
    override val durationMs: Long get() {
        return -1
    }

    override val bufferedDurationMs: Long get() {
        return -1
    }

    override fun setMute(mute: Boolean) {
    }

    /**
     * Reports normal speed, 1, even though nothing plays.
     */
    override val playbackSpeed: Float get() {
        return 1f
    }

    override val positionMs: Long get() {
        return -1
    }

    override val startTimeMs: Long get() {
        return -1
    }

    override val bearer: MediaSource? get() {
        return null
    }

    /**
     * Buffer progress stays 0, since nothing is ever loaded.
     */
    override val bufferProgress: Int get() {
        return 0
    }

    /**
     * The state stays UNKNOWN, because play and prepare leave it unchanged.
     */
    override val playbackState: PlaybackState get() {
        return PlaybackState.UNKNOWN
    }
}
