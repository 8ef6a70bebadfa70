/*
 * Singleton relay between the location2 service and app listeners. It registers itself with that
 * service in init, keeps the latest UPDATED location in LiveData, and forwards every event to its
 * own listener list. init should run before requestLastKnownLocation so the permission texts are
 * filled in; without it they fall back to empty strings. destroy unregisters from the service and
 * drops all listeners, but keeps the strings and the last location.
 */
package location3

import android.app.Activity
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.util.log.logDebug
import com.renvolia.templateapp.core.languages.Languages
import java.util.concurrent.CopyOnWriteArrayList
import location.LocationEvent
import location.LocationListener2
import location.LocationRequest2
import location.RequestType
import location2.LocationManager2 as LocationService
import permission.PermissionRationale

object LocationManager2 : LocationListener2 {

    private var strings: Languages.Language.Strings? = null

    private var lastLocation: MutableLiveData<Location> = MutableLiveData()

    /**
     * Copy-on-write list: dispatchEvent iterates a snapshot, so a listener may add or remove
     * listeners while it is being notified without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<LocationListener2>()

    fun addListener(listener: LocationListener2) {
        // Duplicates are ignored, so each listener gets one call per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun init(strings: Languages.Language.Strings) {
        logDebug(this, "Init")

        // store the known strings
        this.strings = strings

        // add listener to location2
        LocationService.addListener(this)
    }

    fun removeListener(listener: LocationListener2) {
        listeners.remove(listener)
    }

    fun destroy() {
        // remove listener from location2
        LocationService.removeListener(this)

        // clear listeners
        listeners.clear()
    }

    private fun dispatchEvent(event: LocationEvent) {
        listeners.forEach { listener ->
            listener.onLocationEvent(event)
        }
    }

    /**
     * Returns the MutableLiveData itself, so callers observe it directly. It stays empty until the
     * first UPDATED event arrives.
     */
    fun getLastLocation() = lastLocation

    fun requestLastKnownLocation(activity: Activity) {
        LocationService.startRequest(
            activity = activity,
            request = LocationRequest2(
                type = RequestType.LAST_KNOWN_LOCATION,
                options = Bundle(),
                strings?.obtaining_location ?: "",
                rationale = PermissionRationale(
                    rationale = strings?.android_permissions_location_request ?: "",
                    ok = strings?.android_permissions_confirmation ?: "",
                    cancel = strings?.android_permissions_retry ?: ""
                ),
                showPlayServicesDialog = true,
                1,
                0
            )
        )
    }

    override fun onLocationEvent(evt: LocationEvent) {
        when (evt.type) {
            // Only UPDATED events store a location; every event is still dispatched below, after
            // the store, so the listeners told of it read it. Events come on the main thread.
            LocationEvent.EventType.UPDATED -> lastLocation.value = evt.location
            else -> {}
        }
        dispatchEvent(evt)
    }
}
