/*
 * An AndroidX App Startup initializer that initializes CastContextHolder with the application
 * context and returns that same object. It declares no dependencies.
 */
package com.renvolia.framework.cast.v3

import android.content.Context
import androidx.startup.Initializer
import app.cast2.CastContextHolder

class CastInitializer : Initializer<CastContextHolder> {

    override fun create(context: Context): CastContextHolder {
        CastContextHolder.init(context.applicationContext)
        return CastContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
