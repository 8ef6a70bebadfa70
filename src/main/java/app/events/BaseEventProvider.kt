package app.events

/**
 * Despite its name, this implements EventSender rather than EventTracker, with a nullable config
 * type.
 */
abstract class BaseEventProvider<PConfig : EventSenderConfig?> : EventSender {

    /**
     * Hands the sender its config; senders with no settings keep this empty body.
     */
    protected open fun setConfig(config: PConfig) {}
}
