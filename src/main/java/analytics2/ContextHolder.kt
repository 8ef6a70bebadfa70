/*
 * Keeps a weak reference to an Android context for the tracker, without keeping the context alive.
 */
package analytics2

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object ContextHolder {
    lateinit var context: WeakReference<Context>

    public fun attach(context: Context) {
        logDebug("init")
        this.context = WeakReference(context)
    }
}
