package androidauto

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Turns the metadata of a list into the media session's queue, numbered in order.
 */
object MediaItemMapper {

    fun toMediaItems(metadata: Collection<MediaMetadataCompat>): ArrayList<MediaSessionCompat.QueueItem> =
        metadata.mapIndexedTo(ArrayList()) { index, item ->
            MediaSessionCompat.QueueItem(item.description, index.toLong())
        }
}
