/*
 * Keeps one weak reference to a Context, set by initialize and shared with the connectivity
 * observer; reading context before initialize throws.
 */
package app.context2

import android.content.Context
import app.connectivity.ConnectivityObserver
import app.logging.Logger
import app.util.log.logDebug
import java.lang.ref.WeakReference

object AppContext {
    lateinit var context: WeakReference<Context>
    var tracker: Logger? = null

    fun initialize(context: Context) {
        logDebug(this, "init")
        this.context = WeakReference(context)
        ConnectivityObserver.instance.context = this.context
    }

}
