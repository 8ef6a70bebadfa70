/*
 * Loads a remote image with Glide into an ImageView or an ImageLoadListener, trying a second URL
 * and then a tinted placeholder resource when a load fails. into runs loadImage, which loads url
 * through tryLoadFromCache. If that load fails, the failure is posted to the main looper and
 * loadImageFallback tries thumbUrl with thumbnailTransform, showing the placeholder if that fails
 * too. loadWithListener takes the same two steps through tryLoadBitmap and loadBitmapFallback, but
 * hands results to the listener and has no placeholder. Builder fields are read only when a load
 * starts, so every setter must run before into, loadWithListener or toUri.
 */
package app.imageload

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.SparseArray
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.automotive.buildAlbumArtUri
import app.connectivity.isOnline
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestBuilder
import app.image.request.ValueSupplier
import app.ui.util.isDestroyed2
import app.util.log.logErrorWithThrowable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import drawable.applyAlpha
import drawable.applyTintFilter
import drawable.createTintedStateList
import framework.utils.extensions.isUrl

/**
 * Mutable builder state: each load reads the fields as they are when it starts, so a setter called
 * afterwards does not affect a load already running.
 */
class ImageRequest(
    private var url : String? = null,
    placeholder: Int? = null,
    private var thumbUrl : String? = null,
    private var cacheSize: Int? = null,
    private var width: Int? = null,
    private var height: Int?= null
): ImageRequestBuilder<Transformation<Bitmap>> {
    /**
     * Applied to loads of the primary url.
     */
    private var transform : Transformation<Bitmap>? = null
    /**
     * Applied to loads of the second-stage URL, thumbUrl.
     */
    private var thumbnailTransform: Transformation<Bitmap>? = null
    /**
     * Read as a color: showDrawable tints loaded images with it, and into passes it to
     * setPlaceholder as the placeholder tint.
     */
    private var placeholderId: Int? = null
    /**
     * When non-null, showDrawable builds a tinted state list from it instead of applying a plain
     * tint filter.
     */
    private var tintMap: SparseArray<Int>? = null
    /**
     * Applied to loaded drawables and to placeholders; null leaves their alpha unchanged.
     */
    private var alpha: Float? = null
    /**
     * Shows a drawable resource in the view, then tints it with color if one is given and applies
     * alpha; a null view or a missing resource leaves the view unchanged.
     */
    private fun setPlaceholder(
        @DrawableRes placeholder: Int,
        color: Int?,
        view: ImageView?
    ) {
        if (view == null) {
            return
        }
        try {
            view.setImageResource(placeholder)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            // Returning here skips tinting, because the view never received the new drawable.
            return
        }
        // The drawable is read back from the view so that tint and alpha act on the instance the
        // view actually holds; it may be null, hence the safe call below.
        val drawable = view.drawable
        if (color != null) {
            applyTintFilter(color, drawable)
        }
        alpha?.let {
            drawable?.applyAlpha(it)
        }
    }

    /**
     * First stage of into. If url is not a URL, tryLoadFromCache returns false and the fallback
     * runs at once. Otherwise any failure arrives later in onLoadFailed.
     */
    private fun loadImage(
        url: String?,
        fallbackUrl: String?,
        @DrawableRes placeholderResId: Int?,
        @DrawableRes timeout: Int?,
        view: ImageView,
        width: Int?,
        height: Int?
    ) {

        val activity = view.context
        if (!tryLoadFromCache(activity, url, transform, object: RequestListener<Drawable> {

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // The fallback is posted to the main thread and skipped when isDestroyed2 reports
                // the context destroyed, so no second load starts for a closed screen.
                if (activity != null)
                    Handler(activity.mainLooper).post {
                        if (!activity.isDestroyed2())
                            loadImageFallback(activity, fallbackUrl, placeholderResId, timeout, view, width, height)
                    }
                // Returning true tells Glide the failure is handled, so Glide does not put its own
                // error drawable on the target.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                showDrawable(target, resource, isFirstResource)
                // showDrawable has already delivered the resource to the target, and returning
                // true stops Glide from delivering it a second time.
                return true
            }

        }, view, width, height)){
            // A null or non-URL primary url goes straight to the fallback on the calling thread.
            loadImageFallback(activity, fallbackUrl, placeholderResId, timeout, view, width, height)
        }
    }

    /**
     * Starts a Glide load of url into imageView and returns true, or returns false without loading
     * when url is null or fails isUrl. Failures after that point reach only the listener.
     */
    private fun tryLoadFromCache(
        context: Context,
        url: String?,
        transform: Transformation<Bitmap>?,
        listener: RequestListener<Drawable>,
        imageView: ImageView,
        width: Int?,
        height: Int?
    ): Boolean {
        // A missing size becomes -1 so the override below is skipped; for example, width 200 with
        // a null height gives -1 and no override at all.
        val width = width ?: -1
        val height = height ?: -1
        if (url != null && url.isUrl()) {
             var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
             if (width >= 0 && height >= 0)
                 options = options.override(width, height)

            if (transform != null) {
                options = options.transform(transform)
            }
            // Without a connection only cached images are served
            options = options.onlyRetrieveFromCache(!isOnline(context))
            // Clearing first cancels any request still bound to the view before the new load
            // starts.
            Glide.with(context)
                .clear(imageView)
            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView)
            return true
        }

        return false
    }

    /**
     * Works like tryLoadFromCache but loads into a target that discards the result, so the
     * listener is the only way the image comes out. Returns false for a null context or a url that
     * is null or fails isUrl.
     */
    private fun tryLoadBitmap(
        context: Context?,
        url: String?,
        transform: Transformation<Bitmap>?,
        listener: RequestListener<Drawable>,
        width: Int?,
        height: Int?
    ): Boolean {
        var height = height ?: -1
        var width = width ?: -1
        if (context == null)
            return false

        if (url != null && url.isUrl()) {
            var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

            // Missing sizes load the image at its original size
            if (height < 0){
                // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL; a null height gives -1 above,
                // then Int.MIN_VALUE, because CustomTarget does not accept other negative sizes.
                height = Int.MIN_VALUE
            }
            if (width < 0) {
                width = Int.MIN_VALUE
            }
            if (transform != null) {
                options = options.transform(transform)
            }
            options = options.onlyRetrieveFromCache(!isOnline(context))

            Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(object : CustomTarget<Drawable>(width, height) {
                    // The target keeps no resource, so there is nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // Left empty on purpose: the listener's onResourceReady is where the loaded
                    // drawable is used.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                    }
                })
            return true
        }

        return false
    }

    /**
     * Tints the loaded drawable with the color in placeholderId and applies alpha, then hands it
     * to the target with a 1000 ms transition. Cross-fading from the previous drawable is on only
     * when isFirst is false.
     */
    private fun showDrawable(target: Target<Drawable>, drawable: Drawable, isFirst: Boolean){
        var drawable = drawable
        if (placeholderId != null){
            val color = placeholderId!!
            if (tintMap != null) {
                val map = tintMap!!
                // The tinted state list replaces the loaded drawable, and that replacement is what
                // reaches the target.
                createTintedStateList(color, map, drawable).let {
                    drawable = it
                }

            } else {
                applyTintFilter(color, drawable)
            }
        }
        alpha?.let {
            drawable.applyAlpha(it)
        }
        target.onResourceReady(drawable, DrawableCrossFadeTransition(1000, !isFirst))
    }

    /**
     * Second stage for views: loads url with thumbnailTransform. The placeholder, tinted with the
     * timeout value, is shown if the load fails or if url is not a URL.
     */
    private fun loadImageFallback(context: Context, url: String?,
                                  @DrawableRes placeholderResId: Int?,
                                  @DrawableRes timeout: Int?,
                                  view: ImageView,
                                  width: Int?,
                                  height: Int?){
        val success = tryLoadFromCache(context, url, thumbnailTransform, object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Zero or negative ids are not valid resources, so the view is left as it is.
                if (placeholderResId != null && placeholderResId > 0) {
                    setPlaceholder(placeholderResId, timeout, view)
                }

                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                showDrawable(target, resource, isFirstResource)
                return true
            }

        }, view, width, height)
        // Handles the synchronous case, where tryLoadFromCache started no load because url was
        // null or not a URL.
        if (!success && placeholderResId != null && placeholderResId > 0) {
            setPlaceholder(placeholderResId, timeout, view)
        }
    }

    /**
     * Second stage for listeners: loads fallbackUrl with thumbnailTransform and forwards the
     * outcome to the listener, with no placeholder.
     */
    private fun loadBitmapFallback(context: Context,  fallbackUrl: String?,
                                   listener: ImageLoadListener, width: Int?, height: Int?){
        tryLoadBitmap(context, fallbackUrl, thumbnailTransform, object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                if (target != null){
                    // With no exception the listener is not told; returning false lets Glide pass
                    // the failure on to the discarding target.
                    e ?: return false
                    return listener.onLoadFailed(e)
                } else {
                    return true
                }
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The listener's return value decides whether Glide also delivers the resource to
                // the discarding target.
                return listener.onResourceReady(resource)
            }


        }, width, height)
    }

    /**
     * Sets the primary URL; withFallbackUrl also ends up here.
     */
    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * Stores the second-stage URL; withUrl also ends up here.
     */
    override fun setTag(thumbUrl: String) {
        this.thumbUrl = thumbUrl
    }

    /**
     * Argument order matters: cacheSize is passed as the placeholder resource and placeholderId as
     * the tint color.
     */
    override fun into(imgVw: ImageView) {
        loadImage(url, thumbUrl, cacheSize, placeholderId, imgVw, width, height )
    }

    /**
     * Stored in cacheSize, which into passes as the placeholder resource and toUri uses as its
     * override size.
     */
    override fun setPlaceholderResId(placeholderResId: Int?) {
        cacheSize = placeholderResId
    }

    /**
     * Goes through setErrorResId, which stores the value in width.
     */
    override fun withWidth(width: Int): ImageRequestBuilder<Transformation<Bitmap>> {
        setErrorResId(width)
        return this
    }

    override fun withHeight(height: Int): ImageRequestBuilder<Transformation<Bitmap>> {
        setPlaceholderResId(height)
        return this
    }

    override fun withCornerRadius(radius: Int): ImageRequestBuilder<Transformation<Bitmap>> {
        setFallbackResId(radius)
        return this
    }

    override fun withAlpha(alpha: Float): ImageRequestBuilder<Transformation<Bitmap>> {
        this.alpha = alpha
        return this
    }

    /**
     * Stores the value in placeholderId, which showDrawable and setPlaceholder use as a tint
     * color.
     */
    override fun withTimeout(timeout: Int): ImageRequestBuilder<Transformation<Bitmap>> {
        placeholderId = timeout
        return this
    }

    /**
     * Downloads imageUrl into Glide's disk cache and returns a Uri built from the cached file, or
     * null if anything throws. The call blocks on target.get(), which Glide allows only off the
     * main thread.
     */
    override fun toUri(context: Context, imageUrl: String): Uri? {
        var uri : Uri? = null
        var options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val cacheSize = cacheSize
        if (cacheSize != null && cacheSize > 0)
            // A single override value sets both width and height; for example, a cacheSize of 300
            // requests 300 by 300.
            options = options.override(cacheSize)

        try {

            val target = Glide.with(context)
                .asFile().load(imageUrl)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit(width?:0, height?:0)
            val cacheFile = target.get()
            uri = cacheFile.buildAlbumArtUri(context)
        } catch (e : Exception){
            logErrorWithThrowable(this, e, "Failed to load image $imageUrl")
        }

        return uri
    }

    /**
     * The supplier is read once, at this call; changing the supplier later, for example through
     * TransformHolder.setTransform, does not affect this request.
     */
    override fun setPlaceholder(transform: ValueSupplier<Transformation<Bitmap>?>): ImageRequestBuilder<Transformation<Bitmap>> {
        this.transform = transform.get()
        return this
    }

    /**
     * Like setPlaceholder, this reads the supplier only once, for the second-stage transform.
     */
    override fun setFallback(transform: ValueSupplier<Transformation<Bitmap>?>): ImageRequestBuilder<Transformation<Bitmap>> {
        this.thumbnailTransform = transform.get()
        return this
    }

    /**
     * The value becomes height, which is used as the load size.
     */
    override fun setFallbackResId(fallbackResId: Int?) {
        height = fallbackResId
    }

    override fun withFallbackUrl(url: String): ImageRequestBuilder<Transformation<Bitmap>> {
        setUrl(url)
        return this
    }

    override fun setErrorResId(errorResId: Int?) {
        width = errorResId
    }

    /**
     * Listener version of into. A failed first load is posted to the main looper and retried with
     * thumbUrl, and a null or non-URL url goes straight to that retry on the calling thread.
     */
    override fun loadWithListener(context: Context, target: ImageLoadListener) {
        if (!tryLoadBitmap(context, url, transform, object: RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    t: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Handler(context.mainLooper).post {
                        if (!context.isDestroyed2())
                            loadBitmapFallback(context, thumbUrl, target, width, height)
                    }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    t: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                   // The listener's return value decides whether Glide also delivers the resource
                   // to the discarding target.
                   return target.onResourceReady(resource)
                }

            }, width, height))
            loadBitmapFallback(context, thumbUrl, target, width, height)
    }

    override fun withUrl(url: String): ImageRequestBuilder<Transformation<Bitmap>> {
        setTag(url)
        return this
    }

    fun getCacheSize(): Int? = cacheSize

    fun getThumbUrl(): String? = thumbUrl

    fun getHeight(): Int? = height

    fun getUrl(): String? = url

    fun getWidth(): Int? = width

}
