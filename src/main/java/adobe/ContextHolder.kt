/*
 * Stores the app Context weakly for SDK setup; init must run before contextRef is read.
 */
package adobe

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

internal object ContextHolder {
    lateinit var contextRef: WeakReference<Context>

    fun init(context: Context) {
        logDebug(this, "init")
        contextRef = WeakReference(context)
    }
}
