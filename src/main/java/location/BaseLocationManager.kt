package location

import android.app.Activity
import android.os.Binder
import app.lifecycle.LifecycleCallbacks

/**
 * Runs location requests with the config [C]. It is the binder of its service; while a request
 * runs and no activity of the app is started, the service is kept in the foreground.
 */
abstract class BaseLocationManager<C : BaseConfig> : Binder(), LifecycleCallbacks {

    abstract fun setConfig(config: C)

    abstract fun startRequest(request: LocationRequest2, activity: Activity?)

    abstract fun requestLocation()

    abstract fun addListener(listener: LocationListener2)

    abstract fun removeListener(listener: LocationListener2)

    abstract fun reset()

    abstract fun onForegroundStart()

    abstract fun onForegroundStop()

    // The process's own start and stop, which come once for the app as a whole, not once for
    // each activity.
    override fun onInit() {
        onForegroundStop()
    }

    override fun onTeardown() {
        onForegroundStart()
    }
}
