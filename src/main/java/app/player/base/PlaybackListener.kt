/*
 * Callbacks for when playback starts and when it stops.
 */
package app.player.base

interface PlaybackListener {

    fun onStart()

    fun onStop()


}
