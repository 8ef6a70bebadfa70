/*
 * Player event holding an EventType, UNKNOWN by default, and an optional extras Bundle; each type
 * has an integer code.
 */
package app.player.event

import android.os.Bundle

class PlayerEvent(val event: EventType = EventType.UNKNOWN, val extras: Bundle? = null) {

    enum class EventType(val type: Int) {
        UNKNOWN(-1),
        STARTED(0),
        PROGRESS(1),
        STOPPED(2);
    }

    companion object
}
