package session

import app.config.ConfigHandler
import app.lifecycle.LifecycleHost
import app.updater.UpdaterConfig

class PlayerConfig(
    private var settings: LifecycleHost?,
    private var handler: ConfigHandler?
) : UpdaterConfig() {

    companion object {
        /**
         * Shared instance with no settings or handler; getDefault always returns this same object.
         */
        private var defaultConfig: PlayerConfig = PlayerConfig(null, null)
        fun getDefault(): PlayerConfig = defaultConfig
    }
}
