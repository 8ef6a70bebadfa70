/*
 * Logs init, then wraps the given context in a weak reference for setReference.
 */
package app.context

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object AppContextHolder {
    fun init(context: Context) {
        logDebug("init")
        setReference(WeakReference(context))
    }

    fun setReference(weakReference: WeakReference<Context>) {

    }
}
