/*
 * Holds a weakly referenced Context; reading context before init throws, because the property is
 * lateinit.
 */
package feed.http

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object FeedContext {
    lateinit var context: WeakReference<Context>

    fun init(context: Context) {
        logDebug("init")
        this.context = WeakReference(context)
    }
}
