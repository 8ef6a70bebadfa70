/*
 * Wires the app's base class to its playback defaults and stream factory. It takes the package
 * name from the stored StartupPackageId preference, or the base value when that is absent.
 */
package com.valdavio.replicapp.rockandpop

import audio.PlaybackDefaults
import audio.StreamFactory
import app.bootstrap.AppBase
import app.bootstrap.AppBootstrap
import com.renvolia.templateapp.core.StartupApi
import com.renvolia.templateapp.core.StoreProvider

open class Application : AppBase() {

    override val loginResolver: StoreProvider
        get() = PlaybackDefaults.instance

    override val playerProviderResolver: StartupApi
        get() = StreamFactory.instance

    override val appPackageName: String
        get() = AppBootstrap.components?.preferences?.getString("StartupPackageId", null) ?: super.appPackageName
}
