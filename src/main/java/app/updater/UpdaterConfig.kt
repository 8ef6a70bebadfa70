package app.updater

/**
 * The configuration an updater is checked with.
 */
abstract class UpdaterConfig
