package app.adverts.admob

import adverts.AdEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Holds a nullable manager so detach() can cut it off; after that, every callback below does
 * nothing.
 */
class InterstitialForwarder(private var manager: InterstitialAdManager?) : FullScreenContentCallback() {

	// Listen for ad dismissal
	override fun onAdDismissedFullScreenContent() {
		// Notify listeners that the ad closed
		manager?.listeners?.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED)) }
	}

	// Listen for ad errors
	override fun onAdFailedToShowFullScreenContent(adError: AdError) {
		// Notify listeners of failure
		manager?.listeners?.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED)) }
	}

	// Listen for ad shown
	override fun onAdShowedFullScreenContent() {
		// Notify listeners that the ad opened
		manager?.listeners?.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.OPENED)) }
	}

	/**
	 * Called through InterstitialLoadCallback.release() so a previously shown ad stops reaching
	 * the manager's listeners.
	 */
	fun detach() {
		manager = null
	}
}
