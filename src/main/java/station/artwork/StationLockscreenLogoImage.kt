/*
 * Derives the lock screen logo resource name from the station id, e.g.
 * station_9_lockscreen_logo_image.
 */
package station.artwork

import app.resource.RawResourceProvider

class StationLockscreenLogoImage(private val stationId: String) : RawResourceProvider() {
    override fun getResourceName() = "station_${stationId}_lockscreen_logo_image"
}
