package banner

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.util.log.logDebug
import com.renvolia.framework.adverts.triton.R
import com.tritondigital.ads.SyncBannerView
import com.tritondigital.ads.BannerView
import java.util.concurrent.CopyOnWriteArrayList
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView

/**
 * A [AdView] based on Triton's [SyncBannerView]
 *
 * [fr]
 * A [AdView] utilisant la version Triton du [SyncBannerView]
 * [/fr]
 */
class TritonBannerAdView(context: Context) : AdView(context), PlayerEventListener, BannerView.Listener {

    private var player: PlaybackController? = null

    private var bannerView: SyncBannerView? = null

    private var width: Int? = null
    private var height: Int? = null

    /**
     * Copy-on-write lets a listener add or remove listeners while events are being dispatched,
     * without a concurrent modification error.
     */
    private val listeners: MutableList<AdListener> = CopyOnWriteArrayList(ArrayList())

    /**
     * Starts true so a close before any load stays silent. Load sets it false and release sets it
     * back to true.
     */
    var closed: Boolean = true

    /**
     * Pause banner
     *
     *
     * Bannière de pause
     *
     */
    private fun pauseBanner() {
        bannerView?.pause()
    }

    /**
     * Resume banner
     *
     *
     * Bannière de reprise
     *
     */
    private fun resumeBanner() {
        bannerView?.resume()
    }

    override fun onAdFailedToLoad(view: BannerView?, errorCode: Int) {
        listeners.forEach { listener ->
            listener.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
        }
    }

    override fun onAdLoaded(p0: BannerView?) {
        closed = false
        listeners.forEach { listener ->
            listener.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED))
        }
    }

    override fun onAdClosed(p0: BannerView?) {
        // CLOSED is only reported between a LOADED and the next release.
        if (!closed) {
            listeners.forEach { listener ->
                listener.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED))
            }
        }
    }

    override fun addListener(listener: AdListener) {
        // Duplicates are ignored so each listener gets every event exactly once.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }


    override fun release() {
        // Marked closed and unhooked before release() runs, so nothing reported during teardown reaches
        // the listeners.
        closed = true
        bannerView?.setListener(null)
        bannerView?.release()
        bannerView = null
        player?.removeCallback(this)
        player = null
    }

    fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.triton_banner, this)
        bannerView = findViewById(R.id.triton_banner)
        // Reads the size stored by attach. Without attach the size is 0 x 0, so attach must come
        // before inflateLayout.
        bannerView?.setBannerSize(width ?: 0, height ?: 0)
        bannerView?.setListener(this)
        // The player is only registered here. Attaching after inflation leaves cue points
        // unreceived until the next inflate.
        player?.addCallback(this)
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Attach player and creative details
     *
     *
     * Lier un joueur et les détails de la créative
     *
     * @param width The creative width.
     * @param height The creative height.
     * @param player The [PlaybackController] whose metadata events are tracked
     */
    fun attach(width: Int, height: Int, player: PlaybackController) {
        // Stored only. None of these values takes effect until inflateLayout.
        this.width = width
        this.height = height
        this.player = player
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Always pause/resume loop from this callback if we're on API level 24 or greater, otherwise pause/resume based on onVisibilityChanged() below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isVisible) {
                resumeBanner()
            } else {
                pauseBanner()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only trigger pause/resume of the loop from this callback if we're on API level less than 24. Otherwise, handle pause/resume based on onVisibilityAggregated() above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (visibility == View.VISIBLE) {
                resumeBanner()
            } else {
                pauseBanner()
            }
        }
    }

    override fun playerEventReceived(evt: PlaybackEvent) {
        if (evt.event == PlaybackEvent.PlaybackEventType.METADATA) {
            // Only Triton cue-point metadata is forwarded. A missing inner bundle is passed on as
            // null.
            if (evt.data?.getString("metadata_id") == "triton_cue_point") {
                val bundle: Bundle? = evt.data?.getBundle("metadata")
                logDebug(this, "received cue point $bundle in metadata")
                bannerView?.showCuePoint(bundle)
            }
        }
    }
}
