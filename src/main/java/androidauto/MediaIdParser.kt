package androidauto

import app.androidauto.media.MediaItems

/**
 * Splits a playable item's id into its browse parent's id and its own id.
 */
object MediaIdParser {

    fun parse(mediaId: String): List<String> = mediaId.split(MediaItems.PARENT_SEPARATOR, limit = 2)
}
