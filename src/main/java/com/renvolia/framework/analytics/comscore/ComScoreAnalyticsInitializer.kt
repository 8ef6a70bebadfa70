/*
 * App Startup entry that attaches the application context to the ComScore ContextHolder and
 * returns it; it declares no dependencies on other initializers.
 */
package com.renvolia.framework.analytics.comscore

import android.content.Context
import analytics2.ContextHolder
import androidx.startup.Initializer

class ComScoreAnalyticsInitializer : Initializer<ContextHolder> {
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    override fun create(context: Context) = ContextHolder.also { contextHolder ->
        contextHolder.attach(context.applicationContext)
    }
}
