/*
 * Runs at app startup through the androidx Startup library, initializing BundledResources with the
 * application context and returning that object; it declares no initializers that must run before
 * it.
 */
package com.renvolia.framework.resource

import android.content.Context
import androidx.startup.Initializer
import resources.BundledResources

class ResourceManagerInitializer : Initializer<BundledResources> {
    override fun create(context: Context): BundledResources {
        BundledResources.init(context.applicationContext)
        return BundledResources
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
