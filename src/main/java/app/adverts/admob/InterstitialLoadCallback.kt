package app.adverts.admob

import app.util.log.logInfo
import app.util.log.logWarn
import adverts.AdEvent

class InterstitialLoadCallback(private var manager: InterstitialAdManager?) : s7.b_2() {

	private var forwarder = InterstitialForwarder(manager)

	override fun a(adError: j7.k_2) {
		logWarn("onAdFailedToLoad ${adError.c()}")
		manager?.listeners?.forEach { it.status(AdEvent(AdEvent.AdEventType.FAILED)) }
	}

	fun release() {
		manager = null
		forwarder.detach()
	}

	/**
	 * Shows the ad as soon as it loads; without an activity it is stored but not shown, and LOADED
	 * is not sent.
	 */
	override fun b(interstitialAd: s7.a_2) {
		logInfo("onAdLoaded")
		manager?.interstitialAd = interstitialAd

		manager?.lifecycleManager?.activity?.also { activity ->
			interstitialAd.b(forwarder)
			manager?.listeners?.forEach { it.status(AdEvent(AdEvent.AdEventType.LOADED)) }
			interstitialAd.d(activity)
		}
	}
}
