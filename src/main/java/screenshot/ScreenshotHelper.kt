package screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import app.util.log.logWarnWithThrowable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Captures a view as a PNG in the cache directory, served to other apps by the debug InitProvider.
 */
object ScreenshotHelper {

    /**
     * Null when the view has not been laid out.
     */
    fun captureView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the file's content uri, or null when it cannot be written.
     */
    fun saveToCache(context: Context, bitmap: Bitmap, fileName: String): Uri? {
        val file = File(context.cacheDir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Uri.Builder()
                .scheme("content")
                .authority("${context.packageName}.debug.InitProvider")
                .path("${context.cacheDir.name}/$fileName")
                .build()
        } catch (e: IOException) {
            logWarnWithThrowable(e, "Could not save the screenshot")
            null
        }
    }
}
