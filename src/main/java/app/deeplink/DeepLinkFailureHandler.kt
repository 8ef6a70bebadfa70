/*
 * Turns a Play Services task failure into a deep-link completion: it logs the exception as a
 * warning and reports false to the wrapped callback.
 */
package app.deeplink

import app.util.log.logWarnWithThrowable
import com.google.android.gms.tasks.OnFailureListener

internal class DeepLinkFailureHandler(private val callback: DeepLinkManager.BoolCallback): OnFailureListener {

    override fun onFailure(exception: kotlin.Exception) {
        logWarnWithThrowable(exception, "getDynamicLink:onFailure")
        callback.onComplete(false)
    }

}
