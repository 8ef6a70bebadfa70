package app.bootstrap

/**
 * The bundled analytics mapping, read when the remote mapping file can't be fetched or cached.
 */
val StartupPriority: Int get() = R.raw.analytics_mappings
