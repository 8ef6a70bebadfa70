package com.renvolia.framework.adverts.triton

import android.content.Context
import adverts.AdConfig
import adverts.AdProvider
import adverts.AdTypeSpec
import adverts.AdView
import app.model.player.MediaSource

/**
 * Banners that come with a Triton stream. The Triton SDK is not part of this build: it offers no
 * view and no pre-roll of its own.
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

    override fun createAd(context: Context, config: AdConfig): AdView? = null

    override fun createAdInfo(config: AdConfig): MediaSource? = null
}
