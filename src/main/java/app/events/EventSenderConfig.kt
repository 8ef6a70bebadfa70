package app.events

/**
 * Base of the configs a [BaseEventProvider] is handed.
 */
abstract class EventSenderConfig
