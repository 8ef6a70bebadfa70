package app.events

/**
 * Base of the configs of senders that have no settings of their own.
 */
abstract class BaseEventSender : EventSenderConfig()
