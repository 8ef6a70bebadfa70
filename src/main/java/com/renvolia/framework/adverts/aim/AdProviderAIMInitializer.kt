package com.renvolia.framework.adverts.aim

import android.content.Context
import androidx.startup.Initializer

class AdProviderAIMInitializer : Initializer<AdProviderAIM> {

    /**
     * Hands back the shared singleton after initialising it with the application context.
     */
    override fun create(context: Context): AdProviderAIM {
        AdProviderAIM.init(context.applicationContext)
        return AdProviderAIM
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
