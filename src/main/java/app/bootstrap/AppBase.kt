/*
 * Abstract Application that makes each concrete app supply its startup and store resolvers, then
 * runs AppBootstrap.initialize after the platform's own onCreate.
 */
package app.bootstrap

import app.App
import com.renvolia.templateapp.core.StartupApi
import com.renvolia.templateapp.core.StoreProvider

abstract class AppBase(): App() {
    // Supplied by the concrete application
    abstract val playerProviderResolver : StartupApi
    abstract val loginResolver: StoreProvider

    open val appPackageName : String get() = packageName

    override fun onCreate() {
        super.onCreate()
        AppBootstrap.initialize(this)
    }

}
