/*
 * Holds the logger's level and whether logcat files are written; the defaults are NONE and
 * enabled.
 */
package app.log

class LogConfig(
    val level: AppLogger.LogLevel = AppLogger.LogLevel.NONE,
    val enabled: Boolean = true
) {
    companion object {
        private var defaultConfig: LogConfig = LogConfig()

        fun getDefault(): LogConfig = defaultConfig
    }
}
