/*
 * Contract for building one image request: with* calls return the builder for chaining, while into
 * and the Unit-returning setters end a chain.
 */
package app.image.request

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageRequestBuilder<T> {
    fun withUrl(url: String): ImageRequestBuilder<T>

    fun setTag(tag: String)

    fun into(view: ImageView)

    fun setPlaceholderResId(resId: Int?)

    fun withWidth(width: Int): ImageRequestBuilder<T>
    fun withHeight(height: Int): ImageRequestBuilder<T>

    fun withCornerRadius(radius: Int): ImageRequestBuilder<T>
    fun withAlpha(alpha: Float): ImageRequestBuilder<T>
    fun withTimeout(timeout: Int): ImageRequestBuilder<T>
    /**
     * May return null, so callers must handle a path that yields no Uri.
     */
    fun toUri(context: Context, path: String): android.net.Uri?

    fun setPlaceholder(placeholder: ValueSupplier<T?>): ImageRequestBuilder<T>

    /**
     * The fallback comes from a supplier whose value may be null.
     */
    fun setFallback(fallback: ValueSupplier<T?>): ImageRequestBuilder<T>

    fun setFallbackResId(resId: Int?)

    fun withFallbackUrl(url: String): ImageRequestBuilder<T>

    fun loadWithListener(context: Context, listener: ImageLoadListener)
    fun setErrorResId(resId: Int?)
}
