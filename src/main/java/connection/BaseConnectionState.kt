package connection

import app.events.EventTracker

/**
 * A network state that reports to an optional event tracker.
 */
abstract class BaseConnectionState(open val config: EventTracker?)
