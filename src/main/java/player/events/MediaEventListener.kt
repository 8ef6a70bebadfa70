/*
 * Callback receiving a Disposer with each event.
 */
package player.events

interface MediaEventListener {
    fun onEvent(disposer: Disposer)
}
