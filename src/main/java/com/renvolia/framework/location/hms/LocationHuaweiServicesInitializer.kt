/*
 * Passes the application context to AppContextHolder.init at App Startup and returns the
 * AppContextHolder object as the created component.
 */
package com.renvolia.framework.location.hms

import android.content.Context
import androidx.startup.Initializer
import app.context.AppContextHolder

class LocationHuaweiServicesInitializer : Initializer<AppContextHolder> {

    override fun create(context: Context): AppContextHolder {
        val applicationContext = context.applicationContext
        AppContextHolder.init(applicationContext)
        return AppContextHolder
    }

    /**
     * An empty list places no ordering constraint on this initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
