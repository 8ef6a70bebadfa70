package com.renvolia.framework.adverts.triton

import android.content.Context
import adverts.AdConfig
import adverts.AdProvider
import adverts.AdTypeSpec
import adverts.AdView
import app.model.player.MediaSource
import banner.TritonBannerAdView

/**
 * Banners that come with a Triton stream, shown in step with the config's player at the size of
 * the config's placement. It has no pre-roll.
 */
object TritonAdProvider : AdProvider<TritonConfig>() {

    enum class AdType : AdTypeSpec { BANNER }

    /**
     * [x] and [y] hold the banner size in pixels, set from the station's Triton config.
     */
    enum class AdPlacement : AdTypeSpec {
        BANNER;

        var x: Int = 0
        var y: Int = 0
    }

    private var config = TritonConfig(null)

    fun setConfig(config: TritonConfig) {
        this.config = config
    }

    override fun createAd(context: Context, config: AdConfig): AdView? {
        val player = this.config.playbackService ?: return null
        val placement = config.placements.filterIsInstance<AdPlacement>().firstOrNull() ?: return null
        if (config.type != AdType.BANNER) return null
        return TritonBannerAdView(context).apply {
            attach(placement.x, placement.y, player)
            inflateLayout()
        }
    }

    override fun createAdInfo(config: AdConfig): MediaSource? = null
}
