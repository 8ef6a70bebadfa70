/*
 * Adapts a TritonPlayer engine to the BasePlayer and GenericPlayer interfaces for MediaSource
 * bearers. The engine is built once from the constructor's config, and every control, listener
 * call and property passes straight through to it. Playing a bearer hands the bearer, source,
 * service and start position to playTritonBearer. isPrepared and bearer report whatever bearer the
 * engine holds at that moment.
 */
package app.player3

import androidx.mediarouter.media.MediaRouter
import app.model.player.BasePlayer
import app.model.player.GenericPlayer
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

class TritonBearerPlayer(config: TritonConfig)
    : BasePlayer<TritonConfig, MediaSource>(), GenericPlayer<TritonConfig, MediaSource> {

    private val engine: TritonPlayer = TritonPlayer(config)
    private var config: TritonConfig = config


    override fun play() = engine.play()

    override fun pause() = engine.pause()

    override fun release() = engine.release()


    override fun seekTo(positionMs: Long) {

        engine.seekTo(positionMs)
    }

    override fun prepare() {

        engine.release()
    }


    override fun addCallback(listener: PlayerEventListener) {
        // Listeners are registered on the engine itself, so they receive the engine's own playback
        // events.
        engine.addListener(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        engine.removeListener(listener)
    }

    override fun initialize() {}

    /**
     * This is true as soon as the engine holds any bearer, whatever its type.
     */
    override fun isPrepared() = engine.getBearer() != null

    override fun isSeekable() = engine.isSeekable()

    // Local and internet streams play on the device: there is no remote route.
    override val mediaSession: MediaRouter.RouteInfo? = null



    /**
     * Only PLAYING counts; every other engine state reports false.
     */
    override fun isPlaying() = engine.getPlayerState() == PlaybackEvent.PlaybackState.PLAYING


    override val bufferProgress get() = engine.getBufferedPercentage()


    override val bufferedDurationMs: Long get() {

        return engine.getBufferedPosition()
    }

    override val durationMs: Long get() {

        return engine.getDuration()
    }

    override val playbackSpeed get() = engine.getPlaybackSpeed()

    override val playbackState: PlaybackEvent.PlaybackState get() {

        return engine.getPlayerState()
    }


    override val positionMs get() = engine.getCurrentPosition()


    override val startTimeMs: Long get() {

        return engine.getWindowStartTimeMs()
    }

    /**
     * The safe cast gives null both when the engine holds no bearer and when it holds something
     * that is not a MediaSource.
     */
    override val bearer get() = engine.getBearer() as? MediaSource

    override fun play(bearer: MediaSource, source: Source, service: MediaService, positionMs: Long) {

        // The engine receives positionMs unchanged as the position to start from.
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
