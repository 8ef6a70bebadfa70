package download

import android.os.Binder
import app.lifecycle.LifecycleCallbacks

/**
 * A manager that is handed its config after it is created. It is also the binder its service
 * returns, and it can listen to the app's lifecycle.
 */
abstract class ConfigurableManager<T> : Binder(), LifecycleCallbacks {
    abstract fun setConfig(config: T)
}
