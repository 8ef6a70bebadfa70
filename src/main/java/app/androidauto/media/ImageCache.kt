package app.androidauto.media

import android.support.v4.media.session.MediaSessionCompat

/**
 * The queue the car's media session shows: its items (first) and the id of the list they came
 * from (second), the stations, an on demand feed or feature, or the search results.
 */
class ImageCache : QueueUtils.QueueHolder {

    var first: ArrayList<MediaSessionCompat.QueueItem>? = null
        private set

    var second: String? = null
        private set

    override val mediaId: String?
        get() = second

    fun setItems(items: ArrayList<MediaSessionCompat.QueueItem>?) {
        first = items
    }

    fun setCurrentMediaId(mediaId: String?) {
        second = mediaId
    }

    fun getQueue(): ArrayList<MediaSessionCompat.QueueItem>? = first
}
