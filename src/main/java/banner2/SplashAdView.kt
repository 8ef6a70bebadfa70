/*
 * Shows a splash advert as either an image or a video and reports its lifecycle to registered
 * listeners as AdEvents. After setAdvert stores the feed item and image loader, show checks
 * AimAdProvider and inflates a layout. An empty imageUrl with a non-empty subtitle selects the
 * video layout, and the player for it arrives later through MediaPlayerListener. A successful
 * image load or a prepared video both reach onAdvertLoaded, which reports LOADED and may start a
 * repeating timer that calls close. close reports CLOSED once and stops playback, while release
 * removes the listeners, player and child views.
 */
package banner2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import app.datetime.seconds
import app.datetime.toMillis
import app.feed.FeedItem
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestProvider
import app.player.config.R
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.adverts.aim.AimAdProvider
import com.renvolia.framework.mvvvm.view.AIMImageView
import com.renvolia.framework.mvvvm.view.AimButton
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView
import java.util.concurrent.CopyOnWriteArrayList

class SplashAdView(
    context: Context
) : AdView(context), View.OnClickListener {

    /**
     * This is set only once the video has been prepared, so close and release skip it before then.
     */
    private var mediaPlayer: MediaPlayer? = null

    private var advertLoader: ImageRequestProvider? = null
    private var advert: FeedItem? = null
    private var imageView: AIMImageView? = null
    private var videoView: VideoView? = null
    private var actionButton: AimButton? = null
    private var mediaListener: MediaPlayerListener? = null;
    private var clickListener: ClickCloseListener? = null;
    /**
     * Guards close so that CLOSED is reported at most once. inflateAdvert resets it when a video
     * or image load starts.
     */
    private var closed = false
    /**
     * The timer channel created in onAdvertLoaded. Cancelling it ends the loop that calls close.
     */
    private var ticker: ReceiveChannel<Unit>? = null

    /**
     * Copy-on-write, so listeners can be added or removed while an event is being dispatched
     * through onEach.
     */
    internal val listeners: MutableList<AdListener> = CopyOnWriteArrayList(ArrayList())

    override fun addListener(listener: AdListener) {
        // Duplicates are ignored, so each registered listener receives each event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun release() {
        // The ticker is cancelled first so a pending timeout cannot call close during teardown.
        ticker?.cancel()
        videoView?.setOnCompletionListener(null)
        videoView?.setOnPreparedListener(null)
        videoView?.setOnErrorListener(null)

        // MediaPlayer stop can throw in some player states. The failure is only logged so the rest
        // of teardown still runs.
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
            logWarnWithThrowable(e)
        }

        actionButton?.setOnClickListener(null)
        // Clears the close listener's reference, so a later click on a stale button cannot reach
        // this view.
        clickListener?.detach()

        setOnClickListener(null)
        removeAllViews()
    }

    override fun show() {
        // Does nothing until setAdvert has supplied an advert. An advert that the provider refuses
        // is reported as FAILED instead of being shown.
        advert?.let { ad ->
            if (AimAdProvider.canShowAdvert(ad)) inflateAdvert(ad)
            else listeners.onEach { listener ->
                listener.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
            }
        }
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun close() {
        // A second call returns at once, so repeated timer ticks or button clicks send no further
        // CLOSED events.
        if (closed) return
        listeners.onEach { l -> l.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED)) }
        ticker?.cancel()
        mediaPlayer?.stop()
        closed = true
    }

    fun setAdvert(
        advert: FeedItem,
        advertLoader: ImageRequestProvider?
    ) {
        this.advert = advert
        this.advertLoader = advertLoader
    }

    private fun inflateAdvert(advert: FeedItem) {
        val imageUrl = advert.imageUrl;

        // An image takes priority. The video path comes from subtitle only when imageUrl is null
        // or empty. If both are empty, no layout is inflated, but the click handler is still set.
        if (imageUrl.isNullOrEmpty()) {
            //if video url display that
            val videoUrl = advert.subtitle

            if (!videoUrl.isNullOrEmpty()) {
                //no image so inflate video view
                //inflater, inflate video view
                val inflater: LayoutInflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
                inflater.inflate(R.layout.view_splash_advert_video, this)

                actionButton = findViewById(R.id.advert_close_button);
                videoView = findViewById(R.id.advert_video);

                // A single listener handles completion, preparation and errors. On preparation it
                // hands over the player and starts playback.
                mediaListener = MediaPlayerListener(this);
                videoView?.setOnCompletionListener(mediaListener);
                videoView?.setOnPreparedListener(mediaListener);
                videoView?.setOnErrorListener(mediaListener);

                // Loading is asynchronous, and onPrepared later reports the advert as loaded.
                videoView?.setVideoPath(advert.subtitle)

                closed = false;
            }

        } else {
            //inflater, inflate image view
            val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
            inflater.inflate(R.layout.view_splash_advert_image, this)

            actionButton = findViewById(R.id.advert_close_button);
            val loadUrl = advert.imageUrl
            val imageRef: AIMImageView? = findViewById(R.id.advert_image);

            // If the layout has no advert_image view, no request is made and no load event is ever
            // sent.
            imageRef?.let { imageViewParam ->
                if (loadUrl != null) {
                    val loadListener: ImageLoadListener = object : ImageLoadListener {
                        override fun onLoadFailed(e: Exception): Boolean {
                            logWarnWithThrowable(
                                e,
                                "There was a problem loading the advert image"
                            );

                            listeners.onEach { listener ->
                                listener.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
                            }
                            return true;
                        }

                        override fun onResourceReady(resource: Drawable): Boolean {
                            // Writes through the imageView field, which is assigned just after the
                            // request is issued.
                            imageView?.setImageDrawable(resource);

                            onAdvertLoaded()
                            return true;
                        }
                    }

                    // A local copy, so the nullable field is read only once for the chained call.
                    val advertLoader = advertLoader
                    advertLoader?.createRequest()
                        ?.withFallbackUrl(loadUrl)
                        ?.loadWithListener(
                            imageViewParam.context,
                            loadListener
                        )
                    closed = false;
                }
            }

            imageView = imageRef;
        }

        // Any earlier close listener is detached before a new one replaces it, so an old instance
        // no longer closes this view.
        actionButton?.let { button ->
            clickListener?.detach()
            clickListener = ClickCloseListener(this)
            button.setOnClickListener(clickListener);
        }

        // A click on the advert body opens its link through onClick.
        setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        // The click-through target comes from description. If there is none, the click is ignored
        // and no CLICKED event is sent.
        this.advert?.let { ad ->
            if (!ad.description.isNullOrEmpty()) {
                listeners.onEach { listener ->
                    listener.onAdEvent(AdEvent(AdEvent.AdEventType.CLICKED))
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ad.description));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Called from the image load listener or from MediaPlayerListener.onPrepared.
     */
    fun onAdvertLoaded() {
        advert?.let { ad ->
            AimAdProvider.recordAdvertLoaded(ad)
            listeners.onEach { listener ->
                listener.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED))
            }

            // For example, a timeoutMinutes of 2 becomes seconds(120). toMillis converts this into
            // the delay used for both the first tick and each later tick. A null timeout starts no
            // timer.
            ad.timeoutMinutes?.let { timeoutMinutes ->
                seconds(timeoutMinutes * 60).let { timeoutUnit ->
                    val timeoutMillis = timeoutUnit.toMillis()
                    // closes the advert once the timeout has elapsed
                    val ticker = ticker(timeoutMillis, timeoutMillis)
                    this.ticker = ticker
                    // Launched on the main dispatcher, so close runs on the UI thread alongside
                    // the view and player calls.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Each tick calls close. Because close cancels the ticker, the first tick
                        // normally ends this loop.
                        for (tick in ticker) { close() }
                    }
                }
            }
        }
    }

    /**
     * Called by MediaPlayerListener once preparation completes.
     */
    internal fun setMediaPlayer(mp: MediaPlayer) {
        mediaPlayer = mp
    }
}
