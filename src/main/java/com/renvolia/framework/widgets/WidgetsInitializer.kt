/*
 * App Startup initializer that initialises WidgetUpdater with the application context, subscribes
 * it to Player callbacks and returns the same object.
 */
package com.renvolia.framework.widgets

import android.content.Context
import androidx.startup.Initializer
import app.media2.Player
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.widget.WidgetUpdater

class WidgetsInitializer : Initializer<WidgetUpdater> {


    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    @Throws(ClassNotFoundException::class)
    override fun create(context: Context): WidgetUpdater = WidgetUpdater.apply {
        init(context.applicationContext)
        // The placed widgets show the player's state, so each playback change updates them.
        Player.addCallback(object : PlayerEventListener {
            override fun playerEventReceived(event: PlaybackEvent) {
                // Only PLAYBACK events refresh the widgets; events of any other type are ignored.
                if (event.event == PlaybackEvent.PlaybackEventType.PLAYBACK) triggerUpdateAll()
            }
        })
    }
}
