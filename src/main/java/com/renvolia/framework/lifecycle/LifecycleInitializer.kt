/*
 * Startup initializer that passes the application context to ContextHolder and returns it; it
 * depends on no other initializer.
 */
package com.renvolia.framework.lifecycle

import android.content.Context
import androidx.startup.Initializer
import app.ui.ContextHolder

class LifecycleInitializer : Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder = ContextHolder.also {
        it.init(context.applicationContext)
    }

    override fun dependencies() = listOf<Class<out Initializer<*>>>()
}
