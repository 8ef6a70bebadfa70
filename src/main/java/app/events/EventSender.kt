package app.events

/**
 * send takes the event's placeholder map and the mapped parameters as Analytics builds them.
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
