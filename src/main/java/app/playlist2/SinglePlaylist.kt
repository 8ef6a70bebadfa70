/*
 * Holds one playable item as a SourceList: the constructor puts it in a list that getItems
 * returns. The nested data class exposes its stream URL, nullable MIME type and
 * position-persistence flag through the MediaSourceWithDefaults members.
 */
package app.playlist2

import app.model.player.MediaSourceWithDefaults
import app.model.player.SourceList

class SinglePlaylist(
    item: DefaultPlaylistItem
) : SourceList {

    private val items: MutableList<SinglePlaylist.DefaultPlaylistItem> = mutableListOf()

    init {
        items.add(item)
    }

    /**
     * Returns the backing mutable list itself, so anything added through it shows up in later
     * calls.
     */
    override fun getItems() = items

    data class DefaultPlaylistItem(
        private val streamUrl: String,
        private val mType: String?,
        private val persistPlaybackPosition: Boolean
    ) : MediaSourceWithDefaults {

        override val mediaUrl: String
            get() = streamUrl

        override val mimeType: String?
            get() = mType

        override fun shouldPersistPlaybackPosition(): Boolean {
            return persistPlaybackPosition
        }

        override fun shouldProducePlaylist(): Boolean {
            return super.shouldProducePlaylist()
        }
    }

}
