/*
 * Splits the URI's encoded path on slashes and reads the second and third segments as enum names.
 * Query parameters are read from the same URI when asked for.
 */
package app.deeplink

import android.net.Uri
import app.util.log.logDebug
import app.util.log.logWarnWithThrowable

/**
 * Parses a deep link [Uri] into a [DeepLinkType] and a [DeepLinkAction].
 */

class DeepLink(private val uri: Uri) {
    var type: DeepLinkType? = null
        private set
    var action: DeepLinkAction? = null
        private set

    init {
        uri.encodedPath?.let { uriPath ->
            val path = uriPath.split(Regex("/")).toTypedArray()
            // A path such as /NEWS/VIEW splits into "", "NEWS" and "VIEW", so index 1 holds the
            // type and index 2 holds the action.
            if (path.size > 1) {
                logDebug(this@DeepLink, "path 1: " + path[1])
                try {
                    // enumValueOf needs an exact, case-sensitive match of a constant name; an
                    // unknown name leaves type null and is only logged.
                    type = enumValueOf<DeepLinkType>(path[1])
                } catch (e: IllegalArgumentException) {
                    logWarnWithThrowable(this@DeepLink, e, "Problem parsing deep link uri")
                }
            }

            if (path.size > 2) {
                logDebug(this@DeepLink, "path 2: " + path[2])
                try {
                    action = enumValueOf<DeepLinkAction>(path[2])
                } catch (e: IllegalArgumentException) {
                    logWarnWithThrowable(this@DeepLink, e, "Problem parsing deep link uri")
                }
            }
        }
    }

    /**
     * Get a query parameter from the deep link URI
     * @param param parameter
     * @return parameter value
     */

    fun getQueryParam(param: String?): String? =
        if (param == null) null else uri.getQueryParameter(param)
}
