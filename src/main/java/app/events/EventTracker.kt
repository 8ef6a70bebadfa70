package app.events

interface EventTracker {
    /**
     * eventClass defaults to null when callers omit it.
     */
    fun newEvent(
        eventType: AnalyticsEvent.EventType,
        eventClass: Class<*>? = null
    ): AnalyticsEvent

    fun track(event: AnalyticsEvent)
}
