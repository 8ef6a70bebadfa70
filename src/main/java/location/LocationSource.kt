/*
 * Carries the optional lifecycle host whose activity LocationProvider uses.
 */
package location

import app.lifecycle.LifecycleHost

class LocationSource
    (val host: LifecycleHost?) : BaseConfig() {

    companion object {

    }
}
