package app.adverts.admob

import android.content.Context
import com.renvolia.framework.adverts.google.admob.AdMobAdProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.lifecycle.LifecycleHost
import java.util.concurrent.CopyOnWriteArrayList
import adverts.AdConfig
import adverts.AdListener
import adverts.AdView

class InterstitialAdManager(context: Context) : AdView(context) {

	internal var lifecycleManager: LifecycleHost? = null
	private var config: AdConfig? = null
	internal var interstitialAd: InterstitialAd? = null
	var loadedCallback: InterstitialLoadCallback? = null
	internal val listeners: MutableList<AdListener> = CopyOnWriteArrayList()

	override fun addListener(listener: AdListener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	override fun release() {
		// Clean up the ad references
		loadedCallback?.release()
		loadedCallback = null
		// Undoes the setFullScreenContentCallback(forwarder) call made on load, so this ad stops reporting to this manager.
		interstitialAd?.setFullScreenContentCallback(null)
		interstitialAd = null
		config = null
		listeners.clear()
	}

	// Loads an interstitial; the load callback shows it once it has loaded
	override fun show() {
		// A load needs both setup() and a live activity; otherwise the call is silently dropped.
		config?.also {
			lifecycleManager?.activity?.also { activity ->
				val request = AdRequest.Builder()

				(config?.params?.get("ad_params") as? List<*>)?.filterIsInstance<AdMobAdProvider.AdParam>()
					?.forEach {
						request.addCustomTargeting(it.key, it.value)
					}

				// Returns before any callback is replaced, so a missing ad unit id leaves the
				// previous callback in place.
				val adUnitId = config?.params?.get("ad_unit_id").let { it as? String } ?: return@also

				// Create a new callback for loading the ad
				loadedCallback?.release()
				loadedCallback = InterstitialLoadCallback(this)

				InterstitialAd.load(
					activity.applicationContext,
					adUnitId,
					request.build(),
					loadedCallback!!
				)
			}
		}
	}

	override fun removeListener(listener: AdListener) {
		listeners.remove(listener)
	}

	// Method to initialize the manager
	fun setup(config: AdConfig, lifecycleManager: LifecycleHost?) {
		this.config = config
		this.lifecycleManager = lifecycleManager
	}
}
