package location2

import app.lifecycle.LifecycleHost
import location.BaseConfig
import location.BaseLocationProvider

/**
 * Configuration for the [LocationManager2]: the [LifecycleHost] is used to add the foreground listener to the
 * manager and the [LocationProvider]s are tried in turn to complete a request.
 */
@Suppress("ConstructorParameterNaming")
class LocationConfig internal constructor(
    internal val activityState: LifecycleHost?,
    internal val providers: List<BaseLocationProvider<*>>?
) :
    BaseConfig() {
    companion object {
        /**
         * With no lifecycle host and no providers, currentProvider is null and no request can run.
         */
        val empty = LocationConfig(null, null)
    }
}
