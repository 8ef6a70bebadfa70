/*
 * App Startup entry that initialises the FirebaseAnalyticsHelper singleton with the application
 * context and returns it; no other initializers must run first.
 */
package com.renvolia.framework.analytics.firebase

import android.content.Context
import androidx.startup.Initializer
import ke.FirebaseAnalyticsHelper

class FirebaseAnalyticsInitializer : Initializer<FirebaseAnalyticsHelper> {
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    override fun create(context: Context) = FirebaseAnalyticsHelper.also { helper ->
        helper.init(context.applicationContext)
    }
}
