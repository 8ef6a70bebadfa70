/*
 * Derives the header logo resource name from the station id, e.g. station_9_header_logo_image.
 */
package station.artwork

import app.resource.RawResourceProvider

class StationHeaderLogoImage(private val stationId: String) : RawResourceProvider() {
    override fun getResourceName() = "station_${stationId}_header_logo_image"
}
