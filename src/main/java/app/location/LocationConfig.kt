package app.location

import app.lifecycle.LifecycleHost
import app.location.base.BaseLocationConfig

/**
 * Configuration for [LocationProvider]
 */
class LocationConfig(
    val provider: LifecycleHost? = null,
) : BaseLocationConfig() {

    /**
     * Empty; it gives extension functions a LocationConfig.Companion receiver.
     */
    companion object
}
