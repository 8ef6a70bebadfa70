/*
 * Settings for the player; analytics is null when not given.
 */
package app.youtube3

import app.events.EventProvider

data class PlayerConfig(
    val apiKey: String,
    val fullScreenControlFlag: Int,
    val manageAudioFocus: Boolean,
    val analytics: EventProvider<*>? = null
)
