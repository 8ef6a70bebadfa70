/*
 * Keeps a weak reference to a Context; init must run before reference is read.
 */
package app.player

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object ContextHolder {
    lateinit var reference: WeakReference<Context>

    fun init(context: Context) {
        logDebug(this, "init")
        reference = WeakReference(context)
    }
}
