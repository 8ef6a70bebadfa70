/*
 * Wraps a single AdManagerAdView inside this view group and turns the SDK's banner callbacks into
 * AdEvents for every registered AdListener. configure must run before show: it replaces any
 * earlier banner with a new one built from the config's ad unit id and the given sizes. show then
 * builds a request with custom targeting taken from "ad_params" and loads it into that banner.
 * Visibility changes pause or resume the banner, and the API level decides which callback handles
 * them.
 */
package app.adverts.admanager

import adverts.AdConfig
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView
import android.content.Context
import android.os.Build
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.renvolia.framework.adverts.google.admanager.AdManagerAdProvider
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarn
import java.util.concurrent.CopyOnWriteArrayList

class BannerAdView(context: Context) : AdView(context) {
    private var config: AdConfig? = null
    private var adView: AdManagerAdView? = null
    /**
     * Copy-on-write, so a listener may remove itself inside onAdEvent while the list is being
     * iterated.
     */
    private val listeners: MutableList<AdListener> = CopyOnWriteArrayList()
    /**
     * One instance is reused by every banner that configure creates.
     */
    private val bannerAdListener = BannerAdListener()

    override fun addListener(listener: AdListener) {
        // Duplicates are ignored, so each listener gets each event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun release() {
        listeners.clear()
        adView?.destroy()
    }

    override fun show() {
        // Does nothing until configure has stored a config.
        config?.let { config ->
            val adRequestBuilder = AdManagerAdRequest.Builder()
            val params = config.params["ad_params"]
            // A missing or non-list "ad_params" value leaves the request without targeting.
            if (params is List<*>) {
                params.forEach {
                    // Entries that are not AdParam are skipped without error.
                    if (it is AdManagerAdProvider.AdParam)
                        adRequestBuilder.addCustomTargeting(it.key, it.value)
                }
            }
            adView?.loadAd(adRequestBuilder.build())
        }
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    fun configure(config: AdConfig, adSizes: ArrayList<AdSize>) {
        // Destroying the old banner and removing all children keeps exactly one banner attached
        // after repeated configure calls.
        adView?.destroy()
        removeAllViews()
        this.config = config
        adView = AdManagerAdView(context).apply {
            adListener = bannerAdListener
        }
        (config.params["ad_unit_id"] as? String)?.let {
            adView?.setAdUnitId(it)
        }
        // Spreads the list into the vararg, so sizes [320x50, 300x250] allow either format.
        adView?.setAdSizes(*adSizes.toTypedArray())
        adView?.let { addView(it) }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // From API 24 the aggregated visibility drives pause/resume; older versions use onVisibilityChanged
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isVisible) resumeAd() else pauseAd()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Mirrors onVisibilityAggregated so only one handler acts on any API level; for example,
        // on API 23 both INVISIBLE and GONE pause the banner.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (visibility == View.VISIBLE) resumeAd() else pauseAd()
        }
    }

    private fun pauseAd() {
        adView?.pause()
    }

    private fun resumeAd() {
        adView?.resume()
    }

    /**
     * Inner, so it can reach the outer listeners; each callback logs and sends exactly one event
     * type.
     */
    inner class BannerAdListener : com.google.android.gms.ads.AdListener() {
        override fun onAdClosed() {
            logDebug("onAdClosed()")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED))
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError?) {
            // A null error logs as "onAdFailedToLoad null".
            logWarn("onAdFailedToLoad ${adError?.message}")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
            }
        }

        override fun onAdImpression() {
            logDebug("onAdImpression()")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.IMPRESSION))
            }
        }

        override fun onAdLoaded() {
            logInfo("onAdLoaded()")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED))
            }
        }

        override fun onAdClicked() {
            logDebug("onAdClicked()")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.CLICKED))
            }
        }

        override fun onAdOpened() {
            logDebug("onAdOpened()")
            listeners.forEach {
                it.onAdEvent(AdEvent(AdEvent.AdEventType.OPENED))
            }
        }
    }
}
