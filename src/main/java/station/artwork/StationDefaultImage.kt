/*
 * Builds the resource name from the station and feature ids: station 3 with feature 5 gives
 * station_3_feature_5_default_image.
 */
package station.artwork

import app.resource.RawResourceProvider

class StationDefaultImage(
        private val stationId: String,
        private val featureId: String
) : RawResourceProvider() {
    override fun getResourceName() =
            "station_${stationId}_feature_${featureId}_default_image"
}
