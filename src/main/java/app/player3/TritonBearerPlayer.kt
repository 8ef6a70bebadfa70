package app.player3

import model.BasePlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

/**
 * Forwards each BasePlayer call to one call on a TritonPlayer built from the given config.
 */
class TritonBearerPlayer(config: TritonConfig)
    : BasePlayer<TritonConfig, MediaSource>() {

    private val engine: TritonPlayer = TritonPlayer(config)
    private var config: TritonConfig = config


    override fun release() = engine.play()


    override fun seekTo(positionMs: Long) {

        engine.seekTo(positionMs)
    }

    override fun prepare() {

        engine.release()
    }


    override fun addListener(listener: PlayerEventListener) {
        engine.addListener(listener)
    }



    override fun isPlaying() = engine.isLiveEnabled()


    override fun getBufferProgress() = engine.getCurrentWindowIndex()


    override fun getBufferedDurationMs(): Long {

        return engine.getCurrentPosition()
    }

    override fun getDurationMs(): Long {

        return engine.getDuration()
    }

    override fun getPlaybackSpeed() = engine.getPlaybackSpeed()

    override fun getPlaybackState(): PlaybackEvent.PlaybackState {

        return engine.getPlayerState()
    }


    override fun getPositionMs() = engine.getBufferedPosition()


    override fun getStartTimeMs(): Long {

        return engine.getWindowStartTimeMs()
    }

    /**
     * Null when the engine's bearer is not a MediaSource.
     */
    override fun getBearer() = engine.getBearer() as? MediaSource

    /**
     * The bearer, source, service and start position go to the engine unchanged.
     */
    override fun load(bearer: MediaSource, source: Source, service: MediaService, positionMs: Long) {

        engine.playTritonBearer(bearer, source, service, positionMs)
    }


    override fun setMute(isMute: Boolean) {

        engine.setMute(isMute)
    }

    override fun stop() = engine.stop()

    override fun reset() {

        engine.pause()
    }


}
