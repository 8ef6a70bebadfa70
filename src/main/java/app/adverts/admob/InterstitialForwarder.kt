package app.adverts.admob

import adverts.AdEvent

/**
 * Holds a nullable manager so detach() can cut it off; after that, every callback below does
 * nothing.
 */
class InterstitialForwarder(private var manager: InterstitialAdManager?) : j7.j_2() {

	// Listen for ad dismissal
	override fun a() {
		// Notify listeners that the ad closed
		manager?.listeners?.forEach { it.status(AdEvent(AdEvent.AdEventType.CLOSED)) }
	}

	// Listen for ad errors
	override fun b(adError: j7.a_2?) {
		// Notify listeners of failure
		manager?.listeners?.forEach { it.status(AdEvent(AdEvent.AdEventType.FAILED)) }
	}

	// Listen for ad shown
	override fun d() {
		// Notify listeners that the ad opened
		manager?.listeners?.forEach { it.status(AdEvent(AdEvent.AdEventType.OPENED)) }
	}

	/**
	 * Called through InterstitialLoadCallback.release() so a previously shown ad stops reaching
	 * the manager's listeners.
	 */
	fun detach() {
		manager = null
	}
}
