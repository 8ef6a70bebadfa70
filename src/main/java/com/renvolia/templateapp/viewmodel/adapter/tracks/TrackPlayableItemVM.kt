/*
 * Widens the current-service check. Besides the base rule, a bound service counts as current when
 * its id equals the id of the service its player is playing; with no service, the base rule alone
 * decides.
 */
package com.renvolia.templateapp.viewmodel.adapter.tracks

import app.downloadui.PlaybackProgressModel
import app.model.player.MediaService

class TrackPlayableItemVM: PlaybackProgressModel()
{
    override fun isCurrentService(mediaService: MediaService?): Boolean
    {
        return service?.let {
            super.isCurrentService(mediaService) || service?.id?.equals(it.getPlayer().getCurrentService()?.id) == true
        } ?: super.isCurrentService(mediaService)
    }
}
