/*
 * App Startup entry that initialises the AndroidAutoManager singleton with the application context
 * and returns it; it has no dependencies.
 */
package com.renvolia.framework.androidauto

import android.content.Context
import androidx.startup.Initializer
import app.androidauto.media.AndroidAutoManager

class AndroidAutoInitializer : Initializer<AndroidAutoManager> {

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) =
        AndroidAutoManager.instance.also { manager ->
            manager.initialize(context.applicationContext)
        }
}
