package debug

import config.BaseConfig
import app.updater.Updater

/**
 * Debug configuration for app initialization.
 *
 * @param level the minimum shake force that opens the debug dialog.
 * @param reporter the updater used to check for a new build.
 * @param recipients the addresses debug reports are sent to.
 * @param title the debug report title, or null for the default one.
 */
class DebugConfig(
    override val level: Int = 2,
    val reporter: Updater? = null,
    val recipients: Array<String> = emptyArray(),
    val title: String? = null,
) : BaseConfig(level) {

    /**
     * Shake level 2 and no reporter, so runConfigAction does nothing until setConfig supplies one.
     */
    companion object {
        /** The default configuration. */
        val DEFAULT = DebugConfig()
    }
}
