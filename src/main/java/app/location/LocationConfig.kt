/*
 * Holds the lifecycle host that LocationProvider registers itself with for activity results.
 */
package app.location

import app.lifecycle.LifecycleHost
import location.BaseConfig

/**
 * Configuration for [LocationProvider]
 */
class LocationConfig(
    val provider: LifecycleHost? = null,
) : BaseConfig() {

    companion object
}
