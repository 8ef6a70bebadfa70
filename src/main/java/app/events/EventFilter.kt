/*
 * A predicate that decides whether a given analytics event matches.
 */
package app.events

interface EventFilter {
    fun matches(event: AnalyticsEvent): Boolean
}
