/*
 * An androidx.startup initializer that hands the application context to the AppCore object and
 * returns that object. It depends on no other initializers.
 */
package com.renvolia.templateapp.core

import android.content.Context
import androidx.startup.Initializer

class TemplateAppCoreInitializer : Initializer<AppCore> {
    override fun create(context: Context): AppCore {
        val appCore = AppCore
        appCore.setContext(context.applicationContext)
        return appCore
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
