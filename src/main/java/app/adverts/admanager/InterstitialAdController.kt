/*
 * Requests an interstitial on each show and hands it to an InterstitialLoadCallback, which
 * displays it once it loads. attach supplies the config and lifecycle host, and show acts only
 * when both the config and an activity are present. The listeners, lifecycle host and loaded ad
 * are internal so that the callback and forwarder classes can read and set them.
 */
package app.adverts.admanager

import adverts.AdConfig
import adverts.AdListener
import adverts.AdView
import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.renvolia.framework.adverts.google.admanager.AdManagerAdProvider
import app.lifecycle.LifecycleHost
import java.util.concurrent.CopyOnWriteArrayList

class InterstitialAdController(context: Context) : AdView(context) {
    private var config: AdConfig? = null
    var loadedCallback: InterstitialLoadCallback? = null
    internal var lifecycleManager: LifecycleHost? = null
    internal val listeners: MutableList<AdListener> = CopyOnWriteArrayList()
    internal var interstitialAd: AdManagerInterstitialAd? = null

    override fun addListener(listener: AdListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun release() {
        // The pending load callback is detached first, so a load that finishes later no longer
        // reaches this controller.
        loadedCallback?.release()
        loadedCallback = null
        // Unhooks the forwarder from the held ad before the ad is dropped.
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
        config = null
        listeners.clear()
    }

    override fun show() {
        config?.let { config ->
            lifecycleManager?.activity?.let { activity ->
                val adRequestBuilder = AdManagerAdRequest.Builder()
                val params = config.params["ad_params"]
                if (params is List<*>) {
                    params.forEach {
                        // Only AdParam entries become custom targeting, and any other list items
                        // are ignored.
                        if (it is AdManagerAdProvider.AdParam) {
                            adRequestBuilder.addCustomTargeting(it.key, it.value)
                        }
                    }
                }
                (config.params["ad_unit_id"] as? String)?.let { unitId ->
                    loadedCallback?.release()
                    // Releasing the previous callback means only the newest load reports, and each
                    // call starts a fresh load with the application context.
                    val callback = InterstitialLoadCallback(this)
                    loadedCallback = callback
                    AdManagerInterstitialAd.load(activity.applicationContext, unitId, adRequestBuilder.build(), callback)
                }
            }
        }
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * A null host makes show do nothing.
     */
    fun attach(config: AdConfig, lifecycleManager: LifecycleHost?) {
        this.config = config
        this.lifecycleManager = lifecycleManager
    }
}
