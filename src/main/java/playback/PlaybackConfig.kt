package playback

import app.model.player.PlayerOptions

/**
 * Defaults: enabled, 1000 ms timeout, 3 retries, empty headers; userAgent defaults to the
 * http.agent system property.
 */
class PlaybackConfig(
        enabled: Boolean = true,
        timeoutMs: Long = 1000,
        retries: Int = 3,
        cache: Boolean = true,
        userAgent: String? = System.getProperty("http.agent"),
        private var headers: Map<String, String> = HashMap()
) : PlayerOptions(enabled, timeoutMs, retries) {

    companion object {
        init {
            // a default configuration is built once when the class is loaded
            PlaybackConfig()
        }
    }
}
