package app.events

/**
 * Despite its name, this implements EventSender rather than EventTracker, with a nullable config
 * type.
 */
abstract class BaseEventProvider<PConfig : EventSenderConfig?> : EventSender {
    /**
     * Senders that take settings override this; the rest ignore it.
     */
    protected open fun setConfig(config: PConfig) {}
}
