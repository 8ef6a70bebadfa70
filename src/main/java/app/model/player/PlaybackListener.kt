/*
 * Hears changes of the current source and service; either may be null.
 */
package app.model.player

interface PlaybackListener {
    fun onSourceChanged(source: Source?)
    fun onServiceChanged(service: MediaService?)
}
