/*
 * Callbacks told either the loaded drawable or the exception that ended a load.
 */
package app.image.request

import android.graphics.drawable.Drawable

interface ImageLoadListener {
    fun onResourceReady(drawable: Drawable): Boolean
    fun onLoadFailed(e: Exception): Boolean
}
