package app.events

/**
 * Base of the configs that carry a sender's own settings.
 */
abstract class BaseEventConfig : EventSenderConfig()
