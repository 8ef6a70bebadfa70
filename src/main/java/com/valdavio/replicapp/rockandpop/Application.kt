package com.valdavio.replicapp.rockandpop

import audio.AudioApplication
import audio.PlaybackDefaults
import audio.StreamFactory
import app.bootstrap.AppBootstrap
import com.renvolia.templateapp.core.StartupApi
import com.renvolia.templateapp.core.StoreProvider

class Application : AudioApplication() {

    override val store: StoreProvider
        get() = PlaybackDefaults.instance

    override val startupApi: StartupApi
        get() = StreamFactory.instance

    /**
     * Falls back to the parent's value when the bootstrap components, the preferences or the
     * StartupPackageId entry are absent.
     */
    override val startupPackageId: String
        get() = AppBootstrap.components?.preferences?.getString("StartupPackageId", null) ?: super.startupPackageId
}
