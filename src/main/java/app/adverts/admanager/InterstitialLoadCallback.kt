/*
 * Handles the result of one interstitial load for a controller. A failure sends FAILED to its
 * listeners. A success stores the ad on the controller and, when an activity is available,
 * attaches the forwarder, sends LOADED and shows the ad. release cuts both this callback and its
 * forwarder off from the controller, so any late result is ignored.
 */
package app.adverts.admanager

import adverts.AdEvent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import app.util.log.logInfo
import app.util.log.logWarn

class InterstitialLoadCallback(private var controller: InterstitialAdController?) : AdManagerInterstitialAdLoadCallback() {
    /**
     * Shares the controller reference, and release clears both.
     */
    private val forwarder = InterstitialEventForwarder(controller)

    override fun onAdFailedToLoad(adError: LoadAdError) {
        logWarn("onAdFailedToLoad ${adError.message}")
        controller?.listeners?.forEach {
            it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
        }
    }

    fun release() {
        controller = null
        forwarder.clearController()
    }

    fun getController(): InterstitialAdController? {
        return controller
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        logInfo("onAdLoaded")
        // The ad is stored even when no activity is available, but in that case it is neither
        // announced nor shown.
        controller?.interstitialAd = interstitialAd
        // The ad is shown straight away, but only while an activity is available
        controller?.lifecycleManager
            ?.activity
            ?.let { activity ->
                interstitialAd.setFullScreenContentCallback(forwarder)
                getController()?.listeners?.forEach {
                    it.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED))
                }
                interstitialAd.show(activity)
            }
    }
}
