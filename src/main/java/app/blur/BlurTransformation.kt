/*
 * Blurs a bitmap for Glide with RenderScript's intrinsic blur and returns the blurred copy,
 * leaving the source bitmap untouched. The native RenderScript objects are created per call and
 * released in a finally block. If the context has been collected, the copy is returned without
 * blurring.
 */
package app.blur

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.lang.ref.WeakReference
import java.security.MessageDigest

class BlurTransformation(
    private val key: String?,
    private val context: WeakReference<Context>,
    val radius: Int
) : BitmapTransformation() {

    /**
     * Glide folds these bytes into its disk-cache key, so instances built with the same key string
     * share cached results; a null key contributes the text "null".
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("blurTransformation$key").toByteArray())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // A mutable ARGB_8888 copy is needed because the blur result is written back into it, and
        // its four bytes per pixel match the U8_4 element. The pool, outWidth and outHeight are
        // not used, so the result keeps the source size.
        val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val context = this.context.get() ?: return bitmap
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        try {
            // Blur the mutable copy in place
            rs = RenderScript.create(context)
            input = Allocation.createFromBitmap(
                rs, bitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
            )
            // The output allocation takes the input's type, so it has the same dimensions and
            // pixel format.
            output = Allocation.createTyped(rs, input?.type)
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script?.let {
                it.setInput(input)
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25, and rejects other
                // values.
                it.setRadius(radius.toFloat())
                it.forEach(output)
            }
            // The blurred pixels go back into the copy, which is what the method returns.
            output?.copyTo(bitmap)
        } finally {
            // From API 23, releaseAllContexts releases every RenderScript context in the process,
            // not only rs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts()
            } else {
                rs?.destroy()
            }
            input?.destroy()
            output?.destroy()
            script?.destroy()
        }
        return bitmap
    }

    companion object
}
