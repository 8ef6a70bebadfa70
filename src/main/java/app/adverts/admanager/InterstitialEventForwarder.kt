/*
 * Relays the full-screen callbacks of a shown interstitial to the controller's listeners as
 * FAILED, CLOSED or OPENED events. Once clearController has run, every callback does nothing.
 */
package app.adverts.admanager

import adverts.AdEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialEventForwarder(private var controller: InterstitialAdController?) : FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        controller?.listeners?.forEach {
            it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
        }
    }

    override fun onAdDismissedFullScreenContent() {
        controller?.listeners?.forEach {
            it.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED))
        }
    }

    override fun onAdShowedFullScreenContent() {
        controller?.listeners?.forEach {
            it.onAdEvent(AdEvent(AdEvent.AdEventType.OPENED))
        }
    }

    fun clearController() {
        controller = null
    }
}
