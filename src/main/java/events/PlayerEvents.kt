package events

import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.util.log.logDebug

/**
 * Listens to one playback service's events once the event bus has registered it.
 */
class PlayerEvents(val playbackService: PlaybackController) : PlayerEventListener {

    override fun playerEventReceived(event: PlaybackEvent) {
        logDebug("playerEventReceived $event")
    }
}
