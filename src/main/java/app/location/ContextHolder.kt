/*
 * Keeps a weakly referenced Context that LocationProvider reads whenever it needs an app context.
 */
package app.location

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

/**
 * Singleton to hold context
 */
object ContextHolder {
    lateinit var context: WeakReference<Context>
    /**
     * Initializes the context
     */
    fun init(context: Context) {
        logDebug(ContextHolder, "init")
        // init must run before any read, or the lateinit property throws.
        this.context = WeakReference(context)
    }
}
