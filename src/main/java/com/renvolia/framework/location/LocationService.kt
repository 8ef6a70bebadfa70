/*
 * Bound service that connects clients to the LocationManager2 singleton and forwards a
 * request-location action to it. Binding registers the service with the manager, stores the
 * manager as the controller and returns it as the binder. Starting the service only dispatches the
 * intent.
 */
package com.renvolia.framework.location

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.util.log.logDebug
import location2.LocationManager2

class LocationService : Service() {

    companion object

    private var locationController: LocationManager2? = null

    private fun enterForeground() {
        logDebug("enterForeground()")
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        logDebug("action: $action")
        when (action) {
            // The action is this class's fully qualified name plus the suffix, and any other
            // action is ignored.
            LocationService::class.java.name + ".action.REQUEST_LOCATION" -> {
                // This stays null until onBind has run, so a start command sent before any bind
                // skips the request.
                locationController?.requestLocation()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        logDebug("onServiceBound()")
        LocationManager2.onServiceBound(this)
        enterForeground()
        locationController = LocationManager2
        handleIntent(intent)
        return LocationManager2
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug("onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }
}
