/*
 * Supplies a PlaybackController with nothing to play. Every query returns a fixed empty value, and
 * every command, listener or playlist call is ignored, so calling it changes no state.
 */
package app.media2

import app.model.player.Bearer
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.ProgressProvider
import app.model.player.PlaybackEvent
import app.model.player.PlaybackListener
import app.model.player.Source
import app.model.player.PlayerEventListener
import app.model.player.PlaybackController
import app.player.ProgressProvider as ProgressPresenter

open class NullPlayer : PlaybackController {
    /**
     * Buffer and progress queries report 0, while time and duration queries report -1 and the
     * state is UNKNOWN.
     */
    override fun getBufferProgress(): Int =
        0

    override fun getBufferedDurationMs(): Long =
        0


    override fun getCurrentBearer(): Bearer? =
        null


    override fun getCurrentService(): MediaService? =
        null
    /**
     * Builds a new ProgressPresenter around this player on each call; no other method here creates
     * an object.
     */
    override fun getProgressProvider(): ProgressProvider =
        ProgressPresenter(this)

    override fun getCurrentSource(): Source? =
        null
    override fun getDurationMs(): Long =
        -1

    override fun getPlaybackState(): PlaybackEvent.PlaybackState =
        PlaybackEvent.PlaybackState.UNKNOWN

    override fun getPositionMs(): Long =
        -1

    override fun getProgress(): Int =
        0

    override fun getStartTimeMs(): Long =
        -1

    /**
     * This and the playlist, source, listener and notification calls below do nothing and keep no
     * reference to their arguments.
     */
    override fun setPlaylist(services: List<MediaService>, playPosition: Int) {}
    override fun seekBackward() {}
    override fun addPlaybackListener(listener: PlaybackListener) {

    }

    override fun seekForward() {

    }

    override fun play() {

    }

    override fun seekTo(position: Long) {

    }

    /**
     * Reports -1 for every service, the same value the time getters use.
     */
    override fun getSavedPositionFor(service: MediaService): Long {
        return -1;
    }

    override fun addCallback(listener: PlayerEventListener) {

    }

    override fun removeCallback(listener: PlayerEventListener) {

    }

    override fun skipForward() {

    }

    override fun playPlaylist(services: List<MediaService>, startIndex: Int) {

    }

    override fun skipBackward() {

    }

    override fun removePlaybackListener(listener: PlaybackListener) {

    }

    override fun setMute(mute: Boolean) {

    }

    override fun stop() {

    }

    override fun pause() {

    }

    override fun setSource(service: MediaService, source: Source) {}
    override fun playSource(service: MediaService, source: Source) {}
    override fun updateNotification(data: NotificationData) {}
    override fun release() {}
}
