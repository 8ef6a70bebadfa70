package com.renvolia.framework.adverts.google.admob

import android.content.Context
import adverts.AdConfig
import adverts.AdDimensions
import adverts.AdProvider
import adverts.AdTypeSpec
import adverts.AdView
import app.model.player.MediaSource
import app.adverts.admob.AdBannerView
import com.google.android.gms.ads.AdSize as GoogleAdSize

/**
 * Banner adverts served by the Google AdMob SDK, in the sizes the config's placements give (a
 * standard banner when they give none). It has no pre-roll.
 */
object AdMobAdProvider : AdProvider<AdMobConfig>() {

    enum class AdType : AdTypeSpec { BANNER }

    enum class AdPlacement : AdTypeSpec { BANNER }

    /**
     * The standard banner sizes a request may offer.
     */
    enum class AdSize(override val x: Int, override val y: Int) : AdDimensions {
        BANNER(320, 50), MEDIUM_RECTANGLE(300, 250), LARGE_BANNER(320, 100)
    }

    /**
     * A custom targeting key and value sent with each ad request.
     */
    class AdParam(val key: String, val value: String)

    private var config = AdMobConfig(null)

    fun setConfig(config: AdMobConfig) {
        this.config = config
    }

    override fun createAd(context: Context, config: AdConfig): AdView? =
        if (config.type == AdType.BANNER) AdBannerView(context).apply { configure(config, adSizes(config)) } else null

    private fun adSizes(config: AdConfig): ArrayList<GoogleAdSize> =
        ArrayList(config.placements.filterIsInstance<AdDimensions>().ifEmpty { listOf(AdSize.BANNER) }
            .map { GoogleAdSize(it.x, it.y) })

    override fun createAdInfo(config: AdConfig): MediaSource? = null
}
