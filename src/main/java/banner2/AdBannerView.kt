/*
 * Advert view that needs setAdvert to be called before show. show builds an ImageView, loads the
 * advert's image through the given loader and reports FAILED, LOADED or CLICKED to the registered
 * listeners. A click opens the advert's description as a link. release drops the click listener
 * and the child views.
 */
package banner2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView
import app.feed.FeedItem
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestProvider
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.adverts.aim.AimAdProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An AIM banner: the advert's image, which opens the advert's link when tapped.
 */
open class AdBannerView(context: Context) : AdView(context), View.OnClickListener {

    private val listeners: MutableList<AdListener> = CopyOnWriteArrayList()
    private var advert: FeedItem? = null
    private var advertLoader: ImageRequestProvider? = null

    override fun addListener(listener: AdListener) {
        // Duplicates are ignored, so a listener added twice is told once per event. The
        // CopyOnWriteArrayList lets notify iterate while listeners are being added or removed.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    fun setAdvert(advert: FeedItem, advertLoader: ImageRequestProvider?) {
        this.advert = advert
        this.advertLoader = advertLoader
    }

    override fun show() {
        // Without a prior setAdvert, show does nothing and no event is reported.
        val ad = advert ?: return
        val imageUrl = ad.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            notify(AdEvent.AdEventType.FAILED)
            return
        }
        val imageView = ImageView(context)
        removeAllViews()
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // When advertLoader is null, nothing loads and no event fires, yet the empty ImageView
        // stays in place and the click listener below is still set.
        advertLoader?.createRequest()?.withFallbackUrl(imageUrl)?.loadWithListener(context, object : ImageLoadListener {
            override fun onLoadFailed(e: Exception): Boolean {
                logWarnWithThrowable(e, "There was a problem loading the advert image")
                notify(AdEvent.AdEventType.FAILED)
                return true
            }

            override fun onResourceReady(drawable: Drawable): Boolean {
                imageView.setImageDrawable(drawable)
                AimAdProvider.recordAdvertLoaded(ad)
                notify(AdEvent.AdEventType.LOADED)
                return true
            }
        })
        setOnClickListener(this)
    }

    override fun release() {
        setOnClickListener(null)
        removeAllViews()
    }

    override fun onClick(v: View?) {
        // The link is read from the advert's description. When it is empty or missing, the tap
        // does nothing and CLICKED is not sent.
        val link = advert?.description
        if (!link.isNullOrEmpty()) {
            notify(AdEvent.AdEventType.CLICKED)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    private fun notify(type: AdEvent.AdEventType) {
        listeners.forEach { it.onAdEvent(AdEvent(type)) }
    }
}
