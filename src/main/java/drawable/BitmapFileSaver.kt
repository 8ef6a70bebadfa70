package drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

/**
 * Bitmaps for notification icons: drawn from a resource, or scaled to a size.
 */
object BitmapFileSaver {

    /**
     * Draws a drawable or colour resource into a bitmap of its own size, or 1x1 for a plain
     * colour. Null when the resource can't be loaded.
     */
    fun fromResource(resId: Int, context: Context): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    fun createColorBitmap(resId: Int, context: Context): Bitmap? = fromResource(resId, context)

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    fun Bitmap.resize(width: Int, height: Int): Bitmap = scaleBitmap(this, width, height)
}
