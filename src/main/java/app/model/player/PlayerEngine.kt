/*
 * Contract for one concrete player over a bearer type: playback of a given bearer, source and
 * service from a start position, transport controls, and state, position and buffer readings.
 */
package app.model.player

import app.model.player.PlaybackEvent.PlaybackState

interface PlayerEngine<BearerType : Bearer> {
    fun addCallback(callback: PlayerEventListener)
    fun removeCallback(listener: PlayerEventListener)
    /**
     * Unlike the no-argument play, this overload receives the media to play and a start position.
     */
    fun play(bearer: BearerType, source: Source, service: MediaService, positionMs: Long)
    fun play()
    fun pause()
    fun stop()
    fun release()
    fun setMute(mute: Boolean)
    val bearer: BearerType?
    val playbackState: PlaybackState
    fun isPlaying(): Boolean
    val positionMs: Long
    val durationMs: Long
    val startTimeMs: Long
    val bufferProgress: Int
    val bufferedDurationMs: Long
    val playbackSpeed: Float
    fun seekTo(position: Long)
    fun prepare()
}
