/*
 * A Startup initializer that calls AppContext.initialize with the application context and returns
 * the AppContext object, with no other initializers required first.
 */
package com.renvolia.framework.utils

import android.content.Context
import androidx.startup.Initializer
import app.context2.AppContext

class UtilsInitializer : Initializer<AppContext> {
    override fun create(context: Context): AppContext {
        AppContext.initialize(context.applicationContext)
        return AppContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
