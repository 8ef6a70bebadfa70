package app.events

/**
 * send gets the event's own placeholder map and the provider parameters built from it.
 */
interface EventSender {
    val name: String?

    fun send(
        name: String,
        eventType: AnalyticsEvent.EventType,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder, String>,
        properties: HashMap<String, String>
    )
}
