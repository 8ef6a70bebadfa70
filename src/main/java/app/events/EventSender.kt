package app.events

/**
 * send accepts nullable placeholder keys and values, looser than AnalyticsEvent's non-null
 * placeholder map.
 */
interface EventSender {
    val name: String?

    fun send(
        name: String?,
        eventType: AnalyticsEvent.EventType?,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder?, String?>?,
        properties: HashMap<String?, String?>?
    )
}
