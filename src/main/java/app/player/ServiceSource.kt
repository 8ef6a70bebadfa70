/*
 * A play source that hands itself to the player through setSource. The preRollAd override only
 * forwards to the ExtendedSource default accessors.
 */
package app.player

import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.player.PreRollAd

/**
 * A play source for media players
 */

interface ServiceSource : ExtendedSource {
    override var preRollAd: PreRollAd?
        get() = super.preRollAd
        set(ad) {
            super.preRollAd = ad
        }

    override fun play(service: MediaService, player: PlaybackController, data: NotificationData?) {
        player.setSource(service, this)
    }
}
