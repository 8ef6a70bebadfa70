/*
 * Initializes the ContextHolder from app.location with the application context at App Startup and
 * hands back the same holder object.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import androidx.startup.Initializer
import app.location.ContextHolder

class LocationGoogleServicesInitializer : Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder {
        val holder = ContextHolder
        val applicationContext = context.applicationContext
        holder.init(applicationContext)
        return holder
    }

    /**
     * No other initializer must run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
