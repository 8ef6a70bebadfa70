/*
 * Logs the call, then wraps the given context in a WeakReference and passes it to
 * setContextReference.
 */
package app.network

import android.content.Context
import app.util.log.logDebug
import java.lang.ref.WeakReference

object AppInitializer {

    fun init(context : Context) {
        logDebug("init")
        setContextReference(WeakReference(context))
    }

    fun setContextReference(context : WeakReference<Context>) {

    }

}
