package events

/**
 * Connects event sources to the services they listen to. Registering twice has no effect.
 */
object EventBus {

    private val registered = mutableListOf<PlayerEvents>()

    fun register(events: PlayerEvents) {
        if (events in registered) return
        registered.add(events)
        events.playbackService.addCallback(events)
    }
}
