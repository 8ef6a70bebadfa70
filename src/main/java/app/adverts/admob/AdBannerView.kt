package app.adverts.admob

import android.content.Context
import android.os.Build
import android.view.View
import com.renvolia.framework.adverts.google.admob.AdMobSettings
import j7.f_2
import j7.h_2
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
	private var adView: h_2? = null
	/**
	 * Copy-on-write lets a listener add or remove itself inside status() without disturbing the
	 * forEach that is delivering the event.
	 */
	private val listeners: MutableList<AdListener> = CopyOnWriteArrayList()

	private val adListener = BannerAdListener()

	inner class BannerAdListener : j7.b_2() {

		override fun g() {
			logDebug("onAdClosed()")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.CLOSED)) }
		}

		override fun k(adError: j7.k_2?) {
			logWarn("onAdFailedToLoad ${adError?.c()}")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.FAILED)) }
		}

		override fun l() {
			logDebug("onAdImpression()")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.IMPRESSION)) }
		}

		override fun n() {
			logInfo("onAdLoaded()")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.LOADED)) }
		}

		override fun n0() {
			logDebug("onAdClicked()")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.CLICKED)) }
		}

		override fun p() {
			logDebug("onAdOpened()")
			listeners.forEach { it.status(AdEvent(AdEvent.AdEventType.OPENED)) }
		}
	}

	override fun addListener(listener: AdListener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun configure(config: AdConfig, adSizes: ArrayList<f_2>) {
		// Clears earlier children so that calling configure again leaves a single banner in this
		// view.
		removeAllViews()
		this.config = config

		adView = h_2(context)?.apply {
			setAdListener(adListener)
			(config.params["ad_unit_id"] as? String)?.also { setAdUnitId(it) }
			// Only the first size is used, and an empty list throws NoSuchElementException.
			setAdSize(adSizes.first())
		}
		addView(adView)
	}

	override fun destroy() {
		listeners.clear()
		adView?.a()
	}

	override fun loadAd() {
		// Does nothing until configure() has stored a config.
		config?.also {
			val request = k7.a_2
				.a_3()
			(it.params["ad_params"] as? List<*>)?.filterIsInstance<AdMobSettings.AdParam>()?.forEach {
				request.j(it.key, it.value)
			}

			adView?.b(request.c())
		}
	}

	/**
	 * From API 24 (N), onVisibilityAggregated drives pause and resume, and onVisibilityChanged
	 * below handles older versions, so each change is handled once.
	 */
	override fun onVisibilityAggregated(isVisible: Boolean) {
		super.onVisibilityAggregated(isVisible)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (isVisible) resume()
			else pause()
		}
	}

	private fun pause() {
		adView?.c()
	}

	private fun resume() {
		adView?.d()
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
