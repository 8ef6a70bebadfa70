/*
 * Implements PlayerListener as an inert player: every command does nothing, callbacks are never
 * stored, and the state reads report UNKNOWN or absent values. Positions, durations and start time
 * are -1, buffer and progress are 0, and there is no service, source or bearer. Because the class
 * is open, a subclass can override just the members it needs.
 */
package app.player4

import app.model.player.BearerType
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.ProgressProvider
import app.model.player.Source
import app.player.PlayerProgressProvider
import app.player5.PlayerListener

open class NullPlayer : PlayerListener {
    /**
     * Each read builds a new PlayerProgressProvider around this player.
     */
    override val progressProvider: ProgressProvider
        get() = PlayerProgressProvider(this)
    override val playbackState = PlaybackEvent.PlaybackState.UNKNOWN
    override val currentService: MediaService? = null
    override val currentSource: Source? = null
    override val currentBearer: BearerType? = null
    override val positionMs: Long = -1
    override val durationMs: Long = -1
    /**
     * -1 means no saved position, which PlaybackProgressModel shows as zero progress.
     */
    override fun getSavedPositionFor(service: MediaService): Long {
        return -1
    }

    override val bufferProgress: Int = 0
    override val bufferedDurationMs: Long = 0
    override val startTimeMs: Long = -1
    override val progress: Int = 0


    override fun addCallback(listener: PlayerEventListener) {
    }

    override fun removeCallback(listener: PlayerEventListener) {
    }

    override fun seekBackward() {}

    override fun skipForward() {}
    override fun pause() {}
    override fun stop() {}
    override fun seekTo(positionMs: Long) {}
    override fun skipBackward() {}
    override fun setMute(mute: Boolean) {}
    override fun playPlaylist(services: List<MediaService>, initialIndex: Int) {}
    override fun setPlaylist(services: List<MediaService>, position: Int) {}
    override fun play() {}
    override fun seekForward() {}
}
