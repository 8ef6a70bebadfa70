package adrequests

import adverts.AdEvent
import player.events.Disposer

/**
 * Receives what an advert view reports while it requests and shows an advert.
 */
interface AdvertRequest {

    fun addDisposable(disposer: Disposer)

    fun onAdEvent(event: AdEvent)

    fun onAdvertLoaded(advert: AdvertHandle?)
}
