package app.events

/**
 * Base of the configs an [EventProvider] is handed.
 */
abstract class EventProviderConfig
