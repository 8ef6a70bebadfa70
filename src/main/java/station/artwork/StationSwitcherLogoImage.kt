/*
 * Derives the switcher logo resource name from the station id, e.g. station_9_switcher_logo_image.
 */
package station.artwork

import app.resource.RawResourceProvider

class StationSwitcherLogoImage(private val stationId: String) : RawResourceProvider() {
    override fun getResourceName() = "station_${stationId}_switcher_logo_image"
}
