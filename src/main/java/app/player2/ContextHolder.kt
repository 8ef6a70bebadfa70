/*
 * Holds one weak Context reference for the whole process; init must run before context is read.
 */
package app.player2

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object ContextHolder {

    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        logDebug(this, "init")
        this.context = WeakReference(context)
    }

}
