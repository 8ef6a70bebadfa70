package app.model.player

import app.model.player.PlaybackEvent.PlaybackState

interface PlayerEngine<BearerType : Bearer> {
    fun addCallback(callback: PlayerEventListener)
    fun removeCallback(listener: PlayerEventListener)
    /**
     * positionMs is the start position; bearer must be of this engine's BearerType.
     */
    fun play(bearer: BearerType, source: Source, service: MediaService, positionMs: Long)
    fun pause()
    fun resume()
    fun stop()
    fun release()
    fun setMute(mute: Boolean)
    /**
     * Returns null when no bearer is set.
     */
    fun getBearer(): BearerType?
    fun getPlaybackState(): PlaybackState
    fun getIsPlaying(): Boolean
    fun getPositionMs(): Long
    fun getDurationMs(): Long
    fun getStartTimeMs():Long
    /**
     * Buffer progress is an Int, while the buffered duration is in milliseconds.
     */
    fun getBufferProgress(): Int
    fun getBufferedDurationMs(): Long
    fun getPlaybackSpeed(): Float
    fun seekTo(position: Long)
}
