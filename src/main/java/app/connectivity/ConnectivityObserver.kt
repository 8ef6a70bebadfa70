/*
 * Keeps one shared observer (instance) that fans out system network callbacks to a list of
 * listeners. The first addListener registers the default-network callback and the removal of the
 * last listener unregisters it, so context must be set before the first listener joins or
 * registration is skipped. Each callback re-derives the transport and calls either
 * onConnectionLost or onConnectionChanged on a copy of the list.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.lang.ref.WeakReference

/**
 * Tells its listeners when the device's network goes or changes. It watches the system only while
 * it has listeners.
 */
class ConnectivityObserver private constructor() {

    /**
     * Held weakly; when unset or cleared, the manager getter yields null and registration,
     * unregistration and notification are all skipped.
     */
    var context: WeakReference<Context>? = null

    private val listeners = ArrayList<ConnectionListener>()

    /**
     * Both events ignore the network argument and re-check the transport from scratch.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = notifyListeners()
        override fun onLost(network: Network) = notifyListeners()
    }

    private val connectivityManager: ConnectivityManager?
        get() = context?.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun addListener(listener: ConnectionListener) {
        synchronized(listeners) {
            if (listeners.contains(listener)) return
            listeners.add(listener)
            // Only the transition to one listener registers, so the callback is registered once
            // however many listeners join; duplicates return before this.
            if (listeners.size == 1) connectivityManager?.registerDefaultNetworkCallback(callback)
        }
    }

    fun removeListener(listener: ConnectionListener) {
        synchronized(listeners) {
            // Unregisters only when a listed listener was removed and none remain; removing an
            // unknown listener does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                connectivityManager?.unregisterNetworkCallback(callback)
            }
        }
    }

    private fun notifyListeners() {
        val context = context?.get() ?: return
        // Checked in this order, so if both the Wi-Fi and the mobile checks pass, WIFI is
        // reported.
        val type = when {
            isWifiConnected(context) -> ConnectionType.WIFI
            isEthernetConnected(context) -> ConnectionType.ETHERNET
            isMobileConnected(context) -> ConnectionType.MOBILE
            else -> ConnectionType.NONE
        }
        // Listeners are called on a snapshot outside the lock, so one may add or remove listeners
        // during the call.
        synchronized(listeners) { listeners.toList() }.forEach {
            if (type == ConnectionType.NONE) it.onConnectionLost() else it.onConnectionChanged(type)
        }
    }

    companion object {
        val instance = ConnectivityObserver()
    }
}
