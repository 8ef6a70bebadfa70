/*
 * An abstract tracker base, generic over a nullable provider configuration type.
 */
package app.events

abstract class EventProvider<PConfig : EventProviderConfig?> : EventTracker
