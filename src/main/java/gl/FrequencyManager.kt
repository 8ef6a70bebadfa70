package gl

import com.renvolia.templateapp.core.startup.Startup

/**
 * Holds the current station's frequencies feature, or null when it has none.
 */
object FrequencyManager {

    private var feature: Startup.Station.Feature? = null

    fun setFrequenciesFeature(feature: Startup.Station.Feature?) {
        this.feature = feature
    }

    /**
     * The feature's frequencies, empty when there is no feature or it lists none.
     */
    fun defaultFrequencies(): List<Startup.Station.Frequency> = feature?.frequencies ?: emptyList()

    /**
     * Where the first listed frequency stands, 0.0 when none is listed.
     */
    val defaultLatitude: Double get() = defaultFrequencies().firstOrNull()?.latitude ?: 0.0

    val defaultLongitude: Double get() = defaultFrequencies().firstOrNull()?.longitude ?: 0.0
}
