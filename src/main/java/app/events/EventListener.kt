/*
 * A callback interface that receives analytics events through onEvent.
 */
package app.events

interface EventListener {
    fun onEvent(event: AnalyticsEvent)
}
