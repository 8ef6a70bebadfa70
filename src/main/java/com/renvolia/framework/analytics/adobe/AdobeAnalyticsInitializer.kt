/*
 * Registers with AndroidX App Startup so the Adobe ContextHolder gets the application context at
 * launch, with no other initializers needed first.
 */
package com.renvolia.framework.analytics.adobe

import android.content.Context
import androidx.startup.Initializer
import adobe.ContextHolder

internal class AdobeAnalyticsInitializer : Initializer<ContextHolder> {
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
    override fun create(context: Context) = ContextHolder.also { contextHolder ->
        contextHolder.init(context.applicationContext)
    }
}
