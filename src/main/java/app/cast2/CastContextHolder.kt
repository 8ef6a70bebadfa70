/*
 * Keeps a weak reference to a context; init must run before contextRef is read.
 */
package app.cast2

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object CastContextHolder {

    lateinit var contextRef: WeakReference<Context>

    fun init(context: Context) {
        logDebug(this, "init")
        contextRef = WeakReference(context)
    }
}
