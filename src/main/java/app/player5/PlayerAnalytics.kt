package app.player5

import app.events.EventTracker
import app.image.request.ImageRequestProvider

/**
 * Only eventTracker and playbackTracker are kept as properties; the other arguments are
 * constructor-only.
 */
open class PlayerAnalytics(
    videoPlayerViewProvider: PlayerBinder<*>,
    private var eventTracker: EventTracker?,
    timeoutMs: Long, intervalMs: Long,
    private var playbackTracker: ImageRequestProvider?
)
