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
}
