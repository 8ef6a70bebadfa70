/*
 * Holds the items parsed from an M3U file and exposes them as a SourceList. getItems and
 * getItemList return the same backing list; the second is mutable so the parser can append to it.
 */
package app.m3u

import app.model.player.MediaSourceWithDefaults
import app.model.player.SourceList

class M3uPlaylist : SourceList {
    private val items = mutableListOf<M3UItem>()

    override fun getItems(): List<MediaSourceWithDefaults> = items

    fun getItemList(): MutableList<M3UItem> = items

    /**
     * One playlist entry: streamUrl serves as the media URL and type as the MIME type, and
     * duration stays -1 when none was given.
     */
    data class M3UItem(
        var channelName: String? = null,
        var duration: Long = -1L,
        var streamUrl: String? = null,
        var type: String? = null,
        var logoUrl: String? = null,
        var groupTitle: String? = null,
        var dlnaExtras: String? = null,
        var plugin: String? = null,
        var persistPlaybackPosition: Boolean = false
    ) : MediaSourceWithDefaults {
        override val mediaUrl: String? get() = streamUrl

        override val mimeType: String? get() = type

        override fun shouldPersistPlaybackPosition(): Boolean = persistPlaybackPosition
    }
}
