/*
 * Passes the application context to the singleton provider when App Startup runs this initializer,
 * so initContext can happen before init; it needs no other initializer.
 */
package com.renvolia.framework.consent.commandersact

import android.content.Context
import androidx.startup.Initializer

class CommandersActConsentProviderInitializer : Initializer<CommandersActConsentProvider> {

    override fun create(context: Context): CommandersActConsentProvider {
        CommandersActConsentProvider.initContext(context.applicationContext)
        return CommandersActConsentProvider
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
