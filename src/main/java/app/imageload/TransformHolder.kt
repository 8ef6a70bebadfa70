package app.imageload

import app.image.request.ValueSupplier
import f4.f_2

/**
 * Supplies whichever transform was last set, or null before any is set.
 */
class TransformHolder : ValueSupplier<f_2> {
    private var transform : f_2? = null

    override fun get(): f_2? = transform

    fun setTransform(transform: f_2?) {
        this.transform = transform
    }
}
