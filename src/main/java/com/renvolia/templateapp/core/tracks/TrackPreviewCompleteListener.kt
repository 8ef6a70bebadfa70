/*
 * Waits for a COMPLETE event from an IP_OD source. It then removes itself from Player callbacks so
 * it acts only once, and plays the current station if one is set.
 */
package com.renvolia.templateapp.core.tracks

import app.media2.Player
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.SourceType
import com.renvolia.templateapp.core.AppCore

class TrackPreviewCompleteListener : PlayerEventListener {
    override fun playerEventReceived(evt: PlaybackEvent) {
        val sourceType = evt.sourceType
        val event = evt.event
        if (sourceType == SourceType.IP_OD && event == PlaybackEvent.PlaybackEventType.COMPLETE) {
            // unsubscribe to Player complete events
            Player.removeCallback(this)

            // resume
            val stn = AppCore.currentStation

            // start auto play sequence
            if (stn != null) stn.play()
        }
    }
}
