/*
 * Builds the resource name from the station id and the hero type's name, which is lowercased
 * first, so only its lowercase form appears.
 */
package station.artwork

import app.resource.RawResourceProvider
import com.renvolia.templateapp.core.startup.Startup

class StationDefaultHeroImage(
        private val stationId: String,
        private val heroType: Startup.HeroType
) : RawResourceProvider() {
    override fun getResourceName() =
            "station_${stationId}_default_hero_${heroType.name.lowercase()}_image"
}
