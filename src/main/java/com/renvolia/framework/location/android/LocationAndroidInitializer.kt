/*
 * Gives the ContextHolder object the application context when App Startup runs this initializer,
 * and returns that object as the component.
 */
package com.renvolia.framework.location.android

import android.content.Context
import androidx.startup.Initializer
import location.ContextHolder

internal class LocationAndroidInitializer : Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder {
        val applicationContext = context.applicationContext
        ContextHolder.init(applicationContext)
        return ContextHolder
    }

    /**
     * Has no dependencies, so it may run in any order relative to other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
