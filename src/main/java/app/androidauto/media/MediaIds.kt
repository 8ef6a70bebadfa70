package app.androidauto.media

/**
 * Splits an item's id, "parent|child" after its browse parent (see [MediaItems.toMediaItem]):
 * the parent is the item's id map, e.g. "{stationId=rock}", the child its source prefix.
 */
object MediaIds {

    private fun itemId(mediaId: String) = mediaId.substringAfter(MediaItems.PARENT_SEPARATOR)

    fun parentId(mediaId: String): String? =
        itemId(mediaId).substringBeforeLast('|', "").ifEmpty { null }

    fun childId(mediaId: String): String? =
        itemId(mediaId).substringAfterLast('|', "").ifEmpty { null }
}
