/*
 * Hands the application context to the app.player2 ContextHolder object during androidx.startup
 * and returns that same object as the component.
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import androidx.startup.Initializer
import app.player2.ContextHolder

class ExoInitializer: Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder {
        val component = ContextHolder

        component.init(context.applicationContext)

        return component
    }

    /**
     * The empty list means App Startup runs no other initializer before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

}
