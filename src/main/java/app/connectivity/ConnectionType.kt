package app.connectivity

/**
 * The transport of the device's active network.
 */
enum class ConnectionType {
    NONE,
    WIFI,
    ETHERNET,
    MOBILE
}
