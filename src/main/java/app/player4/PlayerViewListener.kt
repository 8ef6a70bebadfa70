/*
 * Media event listener that can also be attached to a player delegate or to null.
 */
package app.player4

import player.events.MediaEventListener

interface PlayerViewListener : MediaEventListener {
    fun attachView(delegate: PlayerDelegate?)
}
