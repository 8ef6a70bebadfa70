package app.events

import io.didomi.sdk.events.SdkEvent
import io.didomi.sdk.events.SdkEventListener

/** Hands the consent SDK's events to the listeners added. */
class EventsRepository {

    private val listeners = mutableListOf<SdkEventListener>()

    fun addEventListener(listener: SdkEventListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun track(event: SdkEvent) {
        listeners.toList().forEach { it.onEvent(event) }
    }

    /** The user changed a vendor's choice in the preferences. */
    fun triggerUIActionVendorChangedEvent() {
        track(SdkEvent())
    }
}
