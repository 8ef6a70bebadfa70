/*
 * Supplies the Cast framework's options by building CastOptions with a fixed receiver application
 * ID and logging each request.
 */
package com.renvolia.framework.cast.v3

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import app.util.log.logDebug

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        logDebug(this, "getCastOptions")

        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .build()
    }

    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? = null

}
