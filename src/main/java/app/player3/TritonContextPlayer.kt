/*
 * Adapts a TritonPlayer engine to the BasePlayer and GenericPlayer interfaces for pre-roll ads,
 * which are imported here under the alias ContextMediaSource. The constructor's config builds the
 * engine once, and every control, listener call and property passes straight through to it.
 * Playing a bearer goes through playStream, together with the Context that ContextHolder holds at
 * that moment. That means ContextHolder.init has to run before play with a bearer is called.
 */
package app.player3

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import app.model.player.BasePlayer
import app.model.player.PreRollAd as ContextMediaSource
import app.model.player.GenericPlayer
import app.model.player.MediaService
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source

class TritonContextPlayer(config: TritonConfig)
    : BasePlayer<TritonConfig, ContextMediaSource>(), GenericPlayer<TritonConfig, ContextMediaSource> {

    private val engine: TritonPlayer = TritonPlayer(config)
    private var config: TritonConfig = config

    private val appContext: Context?
        get() = ContextHolder.context.get()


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
        // Listeners are attached to the engine, so they receive its playback events directly.
        engine.addListener(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        engine.removeListener(listener)
    }

    override fun initialize() {}

    /**
     * This is true whenever the engine holds a bearer of any type.
     */
    override fun isPrepared() = engine.getBearer() != null

    override fun isSeekable() = engine.isSeekable()

    // Local and internet streams play on the device: there is no remote route.
    override val mediaSession: MediaRouter.RouteInfo? = null



    /**
     * Any state other than PLAYING gives false.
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
     * The result is null when the engine holds no bearer, or holds one that is not a pre-roll ad.
     */
    override val bearer get() = engine.getBearer() as? ContextMediaSource

    override fun play(bearer: ContextMediaSource, source: Source, service: MediaService, positionMs: Long) {

        // appContext is passed along as it is, even when it is null.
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
