/*
 * An AndroidX App Startup initializer that initializes ContextHolder with the application context
 * and returns that same object. It declares no dependencies.
 */
package com.renvolia.framework.audioplayer.triton

import android.content.Context
import androidx.startup.Initializer
import app.player3.ContextHolder

class TritonInitializer : Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder {
        ContextHolder.init(context.applicationContext)
        return ContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
