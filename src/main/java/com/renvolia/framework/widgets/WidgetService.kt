/*
 * Bound service whose binder is the WidgetUpdater object, which is told about each bind before it
 * is returned; start requests are only logged.
 */
package com.renvolia.framework.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.util.log.logDebug
import app.widget.WidgetUpdater

class WidgetService : Service() {

    // Binding returns the WidgetUpdater, which handles communication with the widgets.
    override fun onBind(p0: Intent?): IBinder? {
        logDebug(this, "onServiceBound()")

        WidgetUpdater.onServiceBound(this)
        return WidgetUpdater
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug(this, "onStartCommand()")

        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // intents are pending.
        return START_NOT_STICKY
    }

}
