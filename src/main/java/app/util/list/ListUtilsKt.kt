/*
 * Passes this list and the current index unchanged to Player.setPlaylist.
 */
package app.util.list

import app.media2.Player
import app.model.player.MediaService

fun List<MediaService>.truncateList(currentIndex: Int) {
    Player.setPlaylist(this, currentIndex)
}
