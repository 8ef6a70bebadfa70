/*
 * Builds the AdConfig for an MPU slot from a Startup.Advert. The advert's source picks Ad Manager
 * or AdMob, and each provider gets a fixed list of built-in and custom sizes. Custom parameters
 * are copied into the options after their placeholders are filled. The listener object keeps the
 * Disposer that an ad request hands it, and onStop disposes that Disposer. An advert that arrives
 * through onAdvertLoaded is disposed at once.
 */
package com.renvolia.templateapp.viewmodel.view.advert

import com.renvolia.framework.adverts.google.admob.AdMobAdProvider
import com.renvolia.framework.adverts.google.admanager.AdManagerAdProvider
import adverts.AdConfig
import adverts.AdDimensions
import adverts.AdEvent
import adrequests.AdvertHandle
import adrequests.AdvertRequest
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.replaceAreaPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import player.events.Disposer

class MPUAdvertVM : SingleListenerViewModel<Any>() {

    private var disposer: Disposer? = null

    /**
     * A 300x600 size offered next to the provider's built-in sizes. The AdMob classes below use
     * the same numbers for the AdMob placement list.
     */
    class HalfPageSize : AdDimensions {
        override val x: Int = 300
        override val y: Int = 600
    }

    class MediumRectangleSize : AdDimensions {
        override val x: Int = 300
        override val y: Int = 250
    }

    class HalfPageSizeAdMob : AdDimensions {
        override val x: Int = 300
        override val y: Int = 600
    }

    class MediumRectangleSizeAdMob : AdDimensions {
        override val x: Int = 300
        override val y: Int = 250
    }

    /**
     * This callback object is handed to ad requests. It keeps only the latest Disposer it
     * receives, which replaces any Disposer stored earlier.
     */
    val listener = object : AdvertRequest {
        override fun onAdEvent(event: AdEvent) {
        }

        override fun addDisposable(disposer: Disposer) {
            this@MPUAdvertVM.disposer = disposer
        }

        override fun onAdvertLoaded(advert: AdvertHandle?) {
            advert?.dispose()
        }

    }

    /**
     * This stays null until buildAdRequest runs with a DFP or ADMOB source.
     */
    var adConfig: AdConfig? = null
        private set

    // "#LIST_AD_INDEX#" in a custom parameter value becomes the 1-based list position
    fun buildAdRequest(advert: Startup.Advert, entryIndex: Int) {
        // Sources other than DFP and ADMOB leave adConfig as it was, which may be null or an
        // earlier request.
        when (advert.source) {
            Startup.AdvertSource.DFP -> {
                adConfig = AdConfig(
                    AdManagerAdProvider,
                    type = AdManagerAdProvider.AdType.BANNER,
                    placements = listOf(
                        AdManagerAdProvider.AdSize.BANNER,
                        AdManagerAdProvider.AdSize.MEDIUM_RECTANGLE,
                        AdManagerAdProvider.AdSize.LARGE_BANNER,
                        HalfPageSize(),
                        MediumRectangleSize()
                    ),
                    options = HashMap<String, Any?>().apply {
                        this["ad_unit_id"] = advert.publisherId
                        // A null key or null value becomes an empty string, and null
                        // customParameters gives an empty list. For example, with entryIndex 2 the
                        // value "pos=#LIST_AD_INDEX#" becomes "pos=3" before the area placeholders
                        // are replaced.
                        this["ad_params"] = advert.customParameters?.map {  AdManagerAdProvider.AdParam(it.key ?: "",

                            (it.value ?: "").replace("#LIST_AD_INDEX#",(entryIndex+1).toString()).replaceAreaPlaceholders()) } ?: ArrayList<AdManagerAdProvider.AdParam>()}

                )
            }
            Startup.AdvertSource.ADMOB -> {
                adConfig = AdConfig(
                    AdMobAdProvider,
                    type = AdMobAdProvider.AdType.BANNER,
                    placements = listOf(
                        AdMobAdProvider.AdSize.BANNER,
                        AdMobAdProvider.AdSize.MEDIUM_RECTANGLE,
                        AdMobAdProvider.AdSize.LARGE_BANNER,
                        HalfPageSizeAdMob(),
                        MediumRectangleSizeAdMob()
                    ),
                    options = HashMap<String, Any?>().apply {
                        this["ad_unit_id"] = advert.publisherId
                        // This uses the same mapping as the DFP branch but builds AdMob's AdParam
                        // type.
                        this["ad_params"] = advert.customParameters?.map {  AdMobAdProvider.AdParam(it.key ?: "",

                            (it.value ?: "").replace("#LIST_AD_INDEX#",(entryIndex+1).toString()).replaceAreaPlaceholders()) } ?: ArrayList<AdMobAdProvider.AdParam>()}

                )
            }

            else -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        // Setting this to null means a repeated onStop does not dispose the same Disposer again.
        disposer = null
    }

}
