/*
 * Holds the tracker's settings: a publisher id, extra event types that mark the user active or
 * inactive, and validation and debug switches.
 */
package analytics2

import app.events.AnalyticsEvent.EventType
import app.events.EventSenderConfig

class ComScoreConfig(
    val publisherId: String,
    val uxInactiveEvents: List<EventType> = emptyList(),
    val uxActiveEvents: List<EventType> = emptyList(),
    val validationMode: Boolean = false,
    val debugLogging: Boolean = false
) : EventSenderConfig() {
    companion object ComScoreConfigFactory {
        val default: ComScoreConfig = ComScoreConfig("")
    }
}
