/*
 * Updater configuration with optional lifecycle and config manager references; the companion keeps
 * one shared default with both set to null.
 */
package session

import config.ConfigManager
import app.lifecycle.LifecycleHost
import app.updater.UpdaterConfig

class PlayerConfig(
    private var settings: LifecycleHost?,
    private var handler: ConfigManager<*>?
) : UpdaterConfig() {

    companion object {
        private var defaultConfig: PlayerConfig = PlayerConfig(null, null)
        fun getDefault(): PlayerConfig = defaultConfig
    }
}
