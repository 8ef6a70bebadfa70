/*
 * Supplies companion display adverts tied to playback, configured from a ConfigHolder. createAd
 * builds a CompanionAdView only for AD_COMPANION and wires it to the PlaybackController in the
 * current config. createAdInfo never supplies media. Replacing config notifies every registered
 * listener.
 */
package com.renvolia.framework.adverts.obleno

import android.content.Context
import adverts.AdConfig
import adverts.AdConfigListener
import adverts.AdProvider
import adverts.AdTypeSpec
import adverts.AdView
import app.model.player.MediaSource
import app.ads.view.CompanionAdView
import config.ConfigHolder
import java.util.concurrent.CopyOnWriteArrayList
import app.model.player.PlaybackController

object OblenoAdProvider : AdProvider<ConfigHolder>() {

    enum class AdType : AdTypeSpec {
        AD_COMPANION
    }

    /**
     * Reads ConfigHolder.instance when the object is first used; a null instance throws at that
     * point.
     */
    private var currentConfig = ConfigHolder.instance!!
    var config : ConfigHolder
        get() = currentConfig
        set(config) {
            currentConfig = config
            listeners.forEach {
                it.onConfigChanged()
            }
        }

    private val listeners: MutableList<AdConfigListener> = CopyOnWriteArrayList()

    private fun createCompanionAd(context: Context, adConfig: AdConfig): AdView {
        val adView = CompanionAdView(context)
        // With no PlaybackController the view is returned unconfigured.
        val listener: PlaybackController? = config.config
        listener?.let { playbackController ->
            val adRequest = adConfig.params["ad_server_host"] as String
            val displayZone = adConfig.params["display_zone"] as Int
            adView.configure(adRequest, displayZone, playbackController)
        }

        return adView
    }

    /**
     * Create an [AdView] for this [AdConfig]
     *
     * @param [context] [Context]
     * @param [config] [AdConfig]
     *
     * @return [AdView]
     */
    override fun createAd(context: Context, config: AdConfig): AdView? {
        return when (config.type) {

            AdType.AD_COMPANION -> {
                createCompanionAd(context, config)
            }

            else -> null
        }
    }

    /**
     * Create [MediaSource] for this [AdConfig] if relevant
     *
     * @param [config] [AdConfig]
     *
     * @return [MediaSource]
     */
    override fun createAdInfo(config: AdConfig): MediaSource? {
        return null
    }
}
