/*
 * Contract for routing playback among registered players: choosing a bearer for a service and
 * source, handing playback to a player, and reporting the current player, remote and mute status.
 */
package app.model.player

import android.content.Context

interface PlayerRouter {
    fun addPlayerListener(listener : PlayerChangeListener)
    fun removePlayerListener(listener: PlayerChangeListener)
    fun registerPlayer(player: BasePlayer<*, MediaSource>?)
    fun selectBearer(appContext: Context, service: MediaService, source: Source): Bearer?
    fun getPlayerFor(bearer: Bearer?): PlayerEngine<*>
    fun getCurrentPlayer(): PlayerEngine<*>
    fun startPlayback(bearer: Bearer, source: Source, service: MediaService, positionMs: Long)
    fun reset()
    fun initializeRemote()
    fun pause()
    fun stop()
    fun disconnect()
    fun release()

    fun getNotificationText(context: Context): String?

    fun addEventListener(callback: PlayerEventListener)
    fun isMuted(): Boolean
    fun getPlaybackSpeed(): Float
    fun isRemote(): Boolean
    fun getBearerName(): String
}
