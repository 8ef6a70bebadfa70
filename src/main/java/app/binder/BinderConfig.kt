package app.binder

/**
 * The configuration side that a [ServiceBinder] is typed on.
 */
interface BinderConfig
