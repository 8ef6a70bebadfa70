/*
 * Receives network events: loss of connection, or the new transport.
 */
package app.connectivity

interface ConnectionListener {
    fun onConnectionLost()
    fun onConnectionChanged(connectionType: ConnectionType)
}
