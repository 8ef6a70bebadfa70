package app.media2

import app.model.player.BearerType
import app.model.player.ProgressProvider
import app.model.player.PlaybackEvent
import app.model.player.PlaybackListener
import app.model.player.PlayableService
import app.model.player.Source
import app.model.player.PlayerEventListener
import app.model.player.PlaybackController

/**
 * Controller that does nothing: every command is ignored and every query returns a fixed
 * placeholder.
 */
open class NullPlayer : PlaybackController {
    override val bufferProgress: Int
        get() = 0

    override val bufferedDurationMs: Long
        get() = 0


    override val currentBearer: BearerType?
        get() = null


    override val currentService: PlayableService?
        get() = null
    /**
     * A new ProgressPresenter is built on each read, so holders should keep their own reference.
     */
    override val progressProvider: ProgressProvider
        get() = ProgressPresenter(this)

    override val currentSource: Source?
        get() = null
    /**
     * -1 marks the duration as unknown; positionMs and startTimeMs use the same value.
     */
    override val durationMs: Long
        get() = -1

    /**
     * Reports UNKNOWN rather than STOPPED, which sets it apart from StoppedPlayer.
     */
    override val playbackState: PlaybackEvent.PlaybackState
        get() = PlaybackEvent.PlaybackState.UNKNOWN

    override val positionMs: Long
        get() = -1

    override val progress: Int
        get() = 0

    override val startTimeMs: Long
        get() = -1

    override fun setPlaylist(services: List<PlayableService>, playPosition: Int) {}
    override fun clearPlaylist() {}
    override fun addPlaybackListener(listener: PlaybackListener) {

    }

    override fun skipToNext() {

    }

    override fun skipToPrevious() {

    }

    override fun seekTo(position: Long) {

    }

    /**
     * No service has a known duration here, so this always returns -1.
     */
    override fun getDurationFor(service: PlayableService): Long {
        return -1;
    }

    override fun addCallback(listener: PlayerEventListener) {

    }

    override fun removeCallback(listener: PlayerEventListener) {

    }

    override fun play() {

    }

    override fun playPlaylist(services: List<PlayableService>, startIndex: Int) {

    }

    override fun resume() {

    }

    override fun removePlaybackListener(listener: PlaybackListener) {

    }

    override fun setMute(mute: Boolean) {

    }

    override fun stop() {

    }

    override fun pause() {

    }
}
