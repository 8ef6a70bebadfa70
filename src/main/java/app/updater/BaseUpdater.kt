package app.updater

/**
 * Declares no members, so subclasses must implement fetchUpdate from Updater.
 */
abstract class BaseUpdater<updaterConfig : BaseActivity> : Updater
