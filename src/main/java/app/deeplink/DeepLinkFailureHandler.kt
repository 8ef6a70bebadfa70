package app.deeplink

import app.util.log.logWarnWithThrowable
import q9.g_2

/**
 * Reports false on failure, so the caller of handleIncomingIntent also gets an answer on this
 * path.
 */
internal class DeepLinkFailureHandler(private val callback: DeepLinkManager.BoolCallback): g_2 {

    override fun d(exception: kotlin.Exception) {
        logWarnWithThrowable(exception, "getDynamicLink:onFailure")
        callback.onComplete(false)
    }

}
