package app.storage

import android.os.Environment

/**
 * Checks external storage is available
 *
 * @return true if external storage is available
 */
fun isExternalStorageMounted(): Boolean {
    val state = Environment.getExternalStorageState()
    // Only MEDIA_MOUNTED counts; read-only and every other state return false.
    return Environment.MEDIA_MOUNTED == state
}
