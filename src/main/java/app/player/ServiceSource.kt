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
    override fun getPreRollAd(): PreRollAd? = super.getPreRollAd()

    override fun setPreRollAd(ad: PreRollAd?) {
        super.setPreRollAd(ad)
    }

    /**
     * Only hands this source to the player for the given service; data is not used.
     */
    fun play2(service: MediaService, player: PlaybackController, data: NotificationData?) {
        player.setSource(service, this)
    }
}
