/*
 * Receives each LocationEvent that a location request reports.
 */
package location

interface LocationListener2 {
    fun onLocationEvent(evt: LocationEvent)
}
