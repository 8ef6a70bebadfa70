package drawable

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes [bitmap] as a PNG to the cache's images folder, for sharing through the app's
 * FileProvider. Returns null when the file cannot be written.
 */
fun saveBitmap(bitmap: Bitmap, context: Context): File? {
    return try {
        val folder = File(context.cacheDir, "images").apply { mkdirs() }
        val file = File(folder, "share_image.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file
    } catch (e: IOException) {
        null
    }
}
