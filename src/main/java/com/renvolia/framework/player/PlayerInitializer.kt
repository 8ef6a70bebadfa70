/*
 * App Startup initializer with no dependencies that initializes the shared Player with the
 * application context and returns it.
 */
package com.renvolia.framework.player

import android.content.Context
import androidx.startup.Initializer
import app.media2.Player

class PlayerInitializer : Initializer<Player> {
    override fun dependencies(): List<Class<out Initializer<*>>> =
        emptyList()
    override fun create(context: Context): Player =
        Player.apply { init(context.applicationContext) }
}
