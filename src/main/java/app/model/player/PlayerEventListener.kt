/*
 * Callback through which a player delivers its playback events.
 */
package app.model.player

interface PlayerEventListener {
    fun playerEventReceived(event: PlaybackEvent)
}
