package app.player3

import android.content.Context
import model.BasePlayer
import model.ContextMediaSource
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

/**
 * Forwards each BasePlayer call to one call on a TritonPlayer built from the given config.
 */
class TritonContextPlayer(config: TritonConfig)
    : BasePlayer<TritonConfig, ContextMediaSource>() {

    private val engine: TritonPlayer = TritonPlayer(config)
    private var config: TritonConfig = config

    /**
     * Read from ContextHolder on every access, so ContextHolder.init() must have run and the
     * Context must still be alive.
     */
    private val appContext: Context
        get() = ContextHolder.context.get()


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
     * Null when the engine's bearer is not a ContextMediaSource.
     */
    override fun getBearer() = engine.getBearer() as? ContextMediaSource

    override fun load(bearer: ContextMediaSource, source: Source, service: MediaService, positionMs: Long) {

        // The Context is looked up at load time, not when the player is built.
        engine.playStream(appContext, bearer, source, service, positionMs)
    }


    override fun setMute(isMute: Boolean) {

        engine.setMute(isMute)
    }

    override fun stop() = engine.stop()

    override fun reset() {

        engine.pause()
    }


}
