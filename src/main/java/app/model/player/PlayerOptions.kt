/*
 * Abstract options base, used as the PConfig bound of BasePlayer.
 */
package app.model.player

abstract class PlayerOptions(isAutoPlay: Boolean, timeout: Long, retries: Int) {

    companion object
}
