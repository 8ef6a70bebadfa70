/*
 * Gives the consent manager singleton the application context through initPreferences at App
 * Startup and returns the object itself, with no initializer dependencies.
 */
package com.renvolia.framework.consent.didomi

import android.content.Context
import androidx.startup.Initializer
import app.consent2.DidomiConsentManager

class DidomiConsentProviderInitializer : Initializer<DidomiConsentManager> {

    override fun create(context: Context): DidomiConsentManager {
        DidomiConsentManager.initPreferences(context.applicationContext)
        return DidomiConsentManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
