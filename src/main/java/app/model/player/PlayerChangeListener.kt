/*
 * Hears players being added, removed or switched; a switch reports the old player, the new one and
 * whether it was forced.
 */
package app.model.player

interface PlayerChangeListener {
    fun onPlayerSwitched(oldPlayer: PlayerEngine<*>, newPlayer: PlayerEngine<*>, forced: Boolean)
    fun onPlayerAdded(player: PlayerEngine<*>)
    fun onPlayerRemoved(player: PlayerEngine<*>)
}
