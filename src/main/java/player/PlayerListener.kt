package player

/**
 * Implemented by the host activity: starts playback of an item a home screen hands it.
 */
interface PlayerListener {
    fun onPlayback(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean)
}
