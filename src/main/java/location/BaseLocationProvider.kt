package location

import android.app.Activity

/**
 * A source of locations configured by [C]. Results go to its listeners as [LocationEvent]s.
 */
abstract class BaseLocationProvider<C : BaseConfig> {
    abstract fun start(request: LocationRequest2, activity: Activity?)
    abstract fun setListener(listener: RequestCallback)
    abstract fun addListener(listener: LocationListener2)
    abstract fun reset()
}
