package location

import android.location.Location
import android.os.Bundle

/**
 * A step of a location request; [location] is set for UPDATED, and [bundle] may carry
 * "gs_exception" and "gs_was_canceled" for REQUEST_FAILED.
 */
class LocationEvent(
    val source: Any,
    val type: EventType,
    val location: Location? = null,
    val bundle: Bundle? = null
) {
    enum class EventType {
        REQUEST_STARTED,
        UPDATED,
        REQUEST_FAILED,
        PERMISSION_GRANTED,
        PERMISSION_DENIED
    }

    override fun toString(): String = "LocationEvent(type=$type, location=$location)"
}
