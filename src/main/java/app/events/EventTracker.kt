package app.events

interface EventTracker {
    /**
     * May return null; eventClass defaults to null when callers omit it.
     */
    fun newEvent(
        eventType: AnalyticsEvent.EventType,
        eventClass: Class<*>? = null
    ): AnalyticsEvent?

    fun track(event: AnalyticsEvent)
}
