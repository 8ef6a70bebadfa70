/*
 * Logs the init call, wraps the given context in a weak reference and passes it to
 * setContextReference.
 */
package app.ui

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object ContextHolder {

    fun init(context: Context) {
        logDebug(this, "init")
        setContextReference(WeakReference(context))
    }
    fun setContextReference(context: WeakReference<Context>) {
        // The reference is not retained.
    }
}
