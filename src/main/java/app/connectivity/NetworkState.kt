/*
 * Connection state whose companion keeps one shared instance built without an EventTracker.
 */
package app.connectivity

import app.events.EventTracker
import connection.BaseConnectionState

class NetworkState(override val config: EventTracker? = null) : BaseConnectionState(config) {
  companion object {
    private val DEFAULT = NetworkState()
    fun getDefault() = DEFAULT
  }
}
