package app.player3

import app.model.player.PlayerOptions

/**
 * userAgent defaults to the JVM's http.agent system property, which can be null.
 */
class TritonConfig(
        private val followRedirects : Boolean = true,
        private val timeoutMs : Long = 1000,
        private val maxRetries : Int = 3,
        private val allowCrossProtocol : Boolean = true,
        userAgent : String? = System.getProperty("http.agent"),
        private val headers : Map<String, String> = HashMap<String,String>()
) : PlayerOptions(followRedirects, timeoutMs, maxRetries) {

    fun isAllowCrossProtocol() = allowCrossProtocol
    fun isFollowRedirects() = followRedirects
    fun getMaxRetries() = maxRetries

    companion object {

        /**
         * A single shared instance that uses every default argument.
         */
        val defaults = TritonConfig()
    }
}
