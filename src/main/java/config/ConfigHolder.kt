package config

import app.model.player.PlaybackController
import base.ConfigBase

class ConfigHolder(val config: PlaybackController?) : ConfigBase() {

    companion object {
        @JvmStatic
        var instance: ConfigHolder? = null
            private set

        /**
         * Runs once when the companion loads, so instance starts as a holder with no controller.
         */
        init {
            instance = ConfigHolder(null)
        }
    }
}
