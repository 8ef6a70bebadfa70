/*
 * App Startup initializer that calls AppInitializer.init with the application context and returns
 * that object; it declares no dependencies on other initializers.
 */
package com.renvolia.framework.videoplayer.exo

import android.content.Context
import androidx.startup.Initializer
import app.network.AppInitializer

class ExoInitializer : Initializer<AppInitializer> {

    override fun create(context: Context): AppInitializer = AppInitializer.apply {
        init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
