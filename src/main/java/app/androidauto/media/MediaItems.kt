/*
 * Builds the car's browse tree entries: createMetadata packs an id, texts, icon and duration into
 * MediaMetadataCompat, and toMediaItem and toMediaItems read its description back into playable
 * items whose ids carry the parent id in front.
 */
package app.androidauto.media

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

/**
 * Builds the car's playable items from their metadata. A playable item's id is its browse
 * parent's id, [PARENT_SEPARATOR], then its own metadata id.
 */
object MediaItems {

    /**
     * MediaIdParser splits on the first separator only, so "stations/live|rock" parses to
     * ["stations", "live|rock"]; a parent id that itself contains "/" would not split back to the
     * same parts.
     */
    const val PARENT_SEPARATOR = "/"

    fun createMetadata(
        mediaId: String,
        description: String?,
        duration: Long,
        iconUri: Uri?,
        title: String?
    ): MediaMetadataCompat = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri?.toString())
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        .build()

    fun toMediaItem(metadata: MediaMetadataCompat, parentId: String): MediaBrowserCompat.MediaItem {
        val description = metadata.description
        // Only the title, subtitle and icon URI are copied into the item; the duration and other
        // metadata keys are left out, and the item is flagged playable but not browsable.
        return MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(parentId + PARENT_SEPARATOR + description.mediaId)
                .setTitle(description.title)
                .setSubtitle(description.subtitle)
                .setIconUri(description.iconUri)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        )
    }

    /**
     * One item per map value, in the map's iteration order; the keys are ignored, since each
     * item's id comes from its metadata.
     */
    fun toMediaItems(
        metadata: Map<String, MediaMetadataCompat>,
        parentId: String
    ): List<MediaBrowserCompat.MediaItem> = metadata.values.map { toMediaItem(it, parentId) }

    fun liveSourcePrefix() = "live"

    fun onDemandSourcePrefix() = "od"
}
