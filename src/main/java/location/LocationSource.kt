package location

import app.lifecycle.BaseActivity
import app.location.BaseLocationSource

/**
 * With a null host, no lifecycle listener is added and a request held back by the GPS dialog is
 * not dispatched again.
 */
class LocationSource
    (val host: BaseActivity?) : BaseLocationSource() {

    companion object {

    }
}
