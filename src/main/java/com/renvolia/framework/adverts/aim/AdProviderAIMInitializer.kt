/*
 * Lets androidx.startup initialise AimAdProvider with the application context before it is used;
 * it depends on no other initializer.
 */
package com.renvolia.framework.adverts.aim

import android.content.Context
import androidx.startup.Initializer

class AdProviderAIMInitializer : Initializer<AimAdProvider> {

    override fun create(context: Context): AimAdProvider {
        AimAdProvider.init(context.applicationContext)
        return AimAdProvider
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
