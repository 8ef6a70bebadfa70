/*
 * Hosts a Google Mobile Ads banner inside this AdView container and turns the SDK's banner
 * callbacks into AdEvents for the registered AdListeners. configure has to run before show: it
 * builds the banner from the config's unit id and first size, and show then loads a request
 * carrying the config's custom targeting. Visibility changes pause and resume the banner. release
 * clears the listeners and destroys the banner.
 */
package app.adverts.admob

import android.content.Context
import android.os.Build
import android.view.View
import com.renvolia.framework.adverts.google.admob.AdMobAdProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.CopyOnWriteArrayList
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarn
import adverts.AdConfig
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView

class AdBannerView(context: Context) : AdView(context) {

	private var config: AdConfig? = null
	private var adView: com.google.android.gms.ads.AdView? = null
	/**
	 * CopyOnWriteArrayList lets a listener add or remove listeners while an event is being
	 * dispatched, without a ConcurrentModificationException.
	 */
	private val listeners: MutableList<AdListener> = CopyOnWriteArrayList()

	/**
	 * The same SDK listener instance is attached to every banner that configure creates.
	 */
	private val adListener = BannerAdListener()

	inner class BannerAdListener : com.google.android.gms.ads.AdListener() {

		override fun onAdClosed() {
			logDebug("onAdClosed()")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED)) }
		}

		override fun onAdFailedToLoad(adError: LoadAdError?) {
			logWarn("onAdFailedToLoad ${adError?.message}")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED)) }
		}

		override fun onAdImpression() {
			logDebug("onAdImpression()")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.IMPRESSION)) }
		}

		override fun onAdLoaded() {
			logInfo("onAdLoaded()")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED)) }
		}

		override fun onAdClicked() {
			logDebug("onAdClicked()")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.CLICKED)) }
		}

		override fun onAdOpened() {
			logDebug("onAdOpened()")
			listeners.forEach { it.onAdEvent(AdEvent(AdEvent.AdEventType.OPENED)) }
		}
	}

	override fun addListener(listener: AdListener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun configure(config: AdConfig, adSizes: ArrayList<AdSize>) {
		// The old banner is destroyed and detached first, so repeated configure calls leave
		// exactly one banner child.
		adView?.destroy()
		removeAllViews()
		this.config = config

		adView = com.google.android.gms.ads.AdView(context).apply {
			setAdListener(adListener)
			(config.params["ad_unit_id"] as? String)?.also { setAdUnitId(it) }
			// Only the first size is used, and an empty list throws NoSuchElementException.
			setAdSize(adSizes.first())
		}
		addView(adView)
	}

	override fun release() {
		listeners.clear()
		adView?.destroy()
	}

	override fun show() {
		config?.also {
			val request = AdRequest.Builder()
			(it.params["ad_params"] as? List<*>)?.filterIsInstance<AdMobAdProvider.AdParam>()?.forEach {
				request.addCustomTargeting(it.key, it.value)
			}

			adView?.loadAd(request.build())
		}
	}

	override fun onVisibilityAggregated(isVisible: Boolean) {
		super.onVisibilityAggregated(isVisible)
		// onVisibilityAggregated is available from API 24 (N). Below that level,
		// onVisibilityChanged handles pausing and resuming, so only one of the two overrides acts
		// on any device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (isVisible) resume()
			else pause()
		}
	}

	private fun pause() {
		adView?.pause()
	}

	private fun resume() {
		adView?.resume()
	}

	override fun onVisibilityChanged(changedView: View, visibility: Int) {
		super.onVisibilityChanged(changedView, visibility)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			if (visibility == View.VISIBLE) resume()
			else pause()
		}
	}

	override fun removeListener(listener: AdListener) {
		listeners.remove(listener)
	}
}
