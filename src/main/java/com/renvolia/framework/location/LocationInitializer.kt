/*
 * Initializes the LocationManager2 singleton with the application context when App Startup runs
 * this initializer, and returns that same object as the component.
 */
package com.renvolia.framework.location

import android.content.Context
import androidx.startup.Initializer
import location2.LocationManager2

internal class LocationInitializer : Initializer<LocationManager2> {

    override fun create(context: Context): LocationManager2 {
        val applicationContext = context.applicationContext
        LocationManager2.init(applicationContext)
        return LocationManager2
    }

    /**
     * An empty list means no other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
