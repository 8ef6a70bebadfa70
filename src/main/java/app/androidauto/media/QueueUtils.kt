package app.androidauto.media

import android.support.v4.media.session.MediaSessionCompat

/**
 * Lookups in the car's media session queue. An index that is not found is -1.
 */
object QueueUtils {

    /**
     * Holds a queue; mediaId names the list the queue was built from.
     */
    interface QueueHolder {
        val mediaId: String?
    }

    fun isValidIndex(index: Int, queue: List<MediaSessionCompat.QueueItem>?): Boolean =
        queue != null && index >= 0 && index < queue.size

    fun findIndexByMediaId(queue: List<MediaSessionCompat.QueueItem>, mediaId: String): Int =
        queue.indexOfFirst { it.description.mediaId == mediaId }

    fun findIndexById(queue: List<MediaSessionCompat.QueueItem>, id: Long): Int =
        queue.indexOfFirst { it.queueId == id }
}
