/*
 * An AndroidX App Startup initializer that initializes ConsentManager with the application context
 * and returns that same object. It declares no dependencies.
 */
package com.renvolia.framework.consent

import android.content.Context
import androidx.startup.Initializer
import app.consent.ConsentManager

class ConsentManagerInitializer : Initializer<ConsentManager> {

    override fun create(context: Context): ConsentManager {
        ConsentManager.init(context.applicationContext)
        return ConsentManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
