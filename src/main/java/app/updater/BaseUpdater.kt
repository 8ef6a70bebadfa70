package app.updater

/**
 * Subclasses implement fetchUpdate from Updater, and check the configuration they are given.
 */
abstract class BaseUpdater<updaterConfig : UpdaterConfig> : Updater {
    abstract fun checkConfig(config: updaterConfig)
}
