/*
 * Holds one mutable Glide bitmap transformation and supplies it as a ValueSupplier. ImageRequest
 * reads it only when setPlaceholder or setFallback runs.
 */
package app.imageload

import android.graphics.Bitmap
import app.image.request.ValueSupplier
import com.bumptech.glide.load.Transformation

class TransformHolder : ValueSupplier<Transformation<Bitmap>?> {
    private var transform : Transformation<Bitmap>? = null

    override fun get(): Transformation<Bitmap>? = transform

    fun setTransform(transform: Transformation<Bitmap>?) {
        this.transform = transform
    }
}
