/*
 * Handles the result of an interstitial load for an InterstitialAdManager. A failure is reported
 * as FAILED. On success the ad is stored on the manager, the forwarder is attached for full-screen
 * events, LOADED is sent and the ad is shown at once. release nulls the manager and detaches the
 * forwarder, so later callbacks reach no listeners.
 */
package app.adverts.admob

import app.util.log.logInfo
import app.util.log.logWarn
import adverts.AdEvent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(private var manager: InterstitialAdManager?) : InterstitialAdLoadCallback() {

	private var forwarder = InterstitialForwarder(manager)

	override fun onAdFailedToLoad(adError: LoadAdError) {
		logWarn("onAdFailedToLoad ${adError.message}")
		manager?.listeners?.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED)) }
	}

	fun release() {
		manager = null
		forwarder.detach()
	}

	override fun onAdLoaded(interstitialAd: InterstitialAd) {
		logInfo("onAdLoaded")
		manager?.interstitialAd = interstitialAd

		// With no activity available, the ad is stored but neither announced nor shown.
		manager?.lifecycleManager?.activity?.also { activity ->
			interstitialAd.setFullScreenContentCallback(forwarder)
			manager?.listeners?.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED)) }
			interstitialAd.show(activity)
		}
	}
}
