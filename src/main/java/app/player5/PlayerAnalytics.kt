/*
 * Bundles what a player view needs for analytics: its binder, an event tracker, two timing values
 * and an image request provider.
 */
package app.player5

import app.events.EventTracker
import app.image.request.ImageRequestProvider

/**
 * Each argument is read through an open property, which configurations may override.
 */
open class PlayerAnalytics(
    videoPlayerViewProvider: PlayerBinder<*>,
    private var eventTracker: EventTracker?,
    timeoutMs: Long, intervalMs: Long,
    private var playbackTracker: ImageRequestProvider?
) {
    open val viewProvider: PlayerBinder<*> = videoPlayerViewProvider
    /**
     * The getter reads the private field on each access.
     */
    open val source: EventTracker? get() = eventTracker
    open val timeoutMs: Long = timeoutMs
    /**
     * Takes its value from the intervalMs constructor argument.
     */
    open val startTimeoutMs: Long = intervalMs
    open val contentProtection: ImageRequestProvider? get() = playbackTracker
}
