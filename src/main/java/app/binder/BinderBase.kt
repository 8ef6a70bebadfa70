package app.binder

/**
 * Base of the objects that a [ServiceBinder] is configured with.
 */
open class BinderBase : BinderConfig
