/*
 * Keeps one shared ConfigHolder, created with a null controller when the companion initialises.
 */
package config

import app.model.player.PlaybackController

class ConfigHolder(val config: PlaybackController?) : BaseConfig() {

    companion object {
        @JvmStatic
        var instance: ConfigHolder? = null
            private set

        init {
            instance = ConfigHolder(null)
        }
    }
}
