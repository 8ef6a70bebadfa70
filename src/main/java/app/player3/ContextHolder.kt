/*
 * Holds a process-wide weak reference to a Context; init must run before anything reads context.
 */
package app.player3

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object ContextHolder {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        logDebug(this, "init")
        ContextHolder.context = WeakReference(context)
    }
}
