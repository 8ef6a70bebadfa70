/*
 * Holds the host name and timeout for one host type, starting from fixed defaults.
 */
package app.hosts

class HostConfig {
    private companion object {
        private const val DEFAULT_HOST = "host1.example"
        private const val DEFAULT_TIMEOUT = 30
    }

    var host: String = DEFAULT_HOST
    var timeout: Int = DEFAULT_TIMEOUT
}
