/*
 * Connects a car media service to app startup. It reports readiness from AutoMediaLibrary and
 * playing state from the bootstrap components, and it waits on a startup callback before
 * signalling that the app is initialised.
 */
package com.renvolia.templateapp.service

import app.elrivia.AutoMediaLibrary
import app.telmeto.ElriViaService
import app.bootstrap.AppBootstrap
import app.core.AppCore as AppConfig
import app.util.log.logDebug
import app.media2.Player
import app.startup.StartupHelper.StartupCallback

class AndroidAutoService : ElriViaService() {
    override val isPlaying: Boolean get() {
        return AppBootstrap.components?.isCastReady == true
    }

    override val isReady: Boolean get() {
        return AutoMediaLibrary.isReady
    }

    override fun initialiseApp() {
        logDebug(this, "initialiseApp()")
        // The ready flag stays true only while startup is pending, because any startup result
        // clears it.
        AutoMediaLibrary.isReady = true

        AppBootstrap.components?.let {
            it.attachCallback(
                object : StartupCallback {
                    override fun onResult(status: StartupCallback.InitStatus) {
                        AutoMediaLibrary.isReady = false
                        // Only a fresh initialisation calls onAppInitialised, and
                        // ALREADY_INITIALISED does not.
                        if (status == StartupCallback.InitStatus.STATUS_INITIALISED) {
                            onAppInitialised()
                        }
                    }
                },
                AppConfig,
                Player
            )
        }
    }
}
