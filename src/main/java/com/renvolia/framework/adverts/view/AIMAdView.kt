package com.renvolia.framework.adverts.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import adrequests.AdvertHandle
import adrequests.AdvertRequest
import adverts.AdConfig
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView
import adverts.AdvertManager
import player.events.Disposer

/**
 * Layout slot for one advert. It asks AdvertManager for the view of the config it is given and
 * shows it, passing the advert's events on to the request.
 */
class AIMAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var config: AdConfig? = null
    private var advert: AdView? = null
    private var listener: AdListener? = null

    /**
     * Shows the advert for config. The same config keeps the advert already shown, so a rebind
     * does not load it again; null removes it.
     */
    fun load(config: AdConfig?, request: AdvertRequest?) {
        if (config != null && config === this.config) return
        release()
        config ?: return
        // A provider with no advert for the config fails the request at once.
        val advert = AdvertManager.createAd(context, config)
            ?: return request?.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED)) ?: Unit
        this.config = config
        this.advert = advert
        // A slot that fills its parent (the splash) has the advert fill it too.
        val size = if (layoutParams?.height == LayoutParams.MATCH_PARENT) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        addView(advert, LayoutParams(size, size, Gravity.CENTER))
        if (request != null) {
            val listener = object : AdListener {
                override fun onAdEvent(event: AdEvent) {
                    request.onAdEvent(event)
                    if (event.type == AdEvent.AdEventType.LOADED) {
                        request.onAdvertLoaded(loadHandle(advert, this))
                    }
                }
            }
            this.listener = listener
            advert.addListener(listener)
            request.addDisposable(object : Disposer {
                override fun dispose() {
                    if (this@AIMAdView.advert === advert) release()
                }
            })
        }
        advert.show()
    }

    /**
     * Ends the load: the advert stays shown, but its events are no longer passed on.
     */
    private fun loadHandle(advert: AdView, listener: AdListener) = object : AdvertHandle {
        override fun dispose() {
            advert.removeListener(listener)
            if (this@AIMAdView.listener === listener) this@AIMAdView.listener = null
        }
    }

    /** Removes the advert shown, if any, and frees what it holds. */
    fun release() {
        advert?.let { advert ->
            listener?.let { advert.removeListener(it) }
            advert.release()
            removeView(advert)
        }
        advert = null
        listener = null
        config = null
    }
}
