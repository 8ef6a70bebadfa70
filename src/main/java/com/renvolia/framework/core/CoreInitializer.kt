/*
 * Initialises the app core singleton with the application context when App Startup runs it, with
 * no other initializers to wait for.
 */
package com.renvolia.framework.core

import android.content.Context
import androidx.startup.Initializer
import app.core.AppCore

class CoreInitializer : Initializer<AppCore> {

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): AppCore {
        AppCore.init(context.applicationContext)
        return AppCore
    }
}
