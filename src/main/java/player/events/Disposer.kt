package player.events

/**
 * Releases what a binding or listener holds, when its owner is done with it.
 */
interface Disposer {
    fun dispose()
}
