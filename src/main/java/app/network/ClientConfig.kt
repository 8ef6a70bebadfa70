/*
 * Player configuration that passes only enabled, timeoutMs and retries to PlayerConfig, and keeps
 * cacheConfig as its own property.
 */
package app.network

import app.lifecycle.LifecycleHost
import app.player5.PlayerConfig

class ClientConfig(
    enabled: Boolean = true,
    timeoutMs: Long = 1000L,
    retries: Int = 3,
    val cacheConfig: LifecycleHost?,
    followRedirects: Boolean = true,
    userAgent: String? = System.getProperty("http.agent"),
    private var headers : Map<String, String> = HashMap()
) : PlayerConfig(enabled, timeoutMs, retries) {

    /**
     * The shared default has no cacheConfig, a 1000 ms timeout and 3 retries; getDefault returns
     * that instance.
     */
    companion object {
        // Default configuration instance
        private var default = ClientConfig(cacheConfig = null)
        
        // Getter for default configuration
        fun getDefault() : ClientConfig = default
    }
}
