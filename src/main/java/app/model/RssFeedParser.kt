/*
 * Turns SAX events from an RSS feed into MediaInfo2 objects and passes each one to
 * onNewRSSItemCreated when its item element closes. startElement clears the shared text buffer and
 * starts a new item or reads attributes such as enclosure, media and image tags. characters
 * collects element text into the buffer, and endElement copies that text into a field of the
 * current item, chosen by the tag name. Elements seen before the first item start are ignored,
 * because item is still null.
 */
package app.model

import app.datetime.DateFormatter
import app.util.log.logWarnWithThrowable
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import java.util.Date
import java.util.Locale

/**
 * RSS Parse handler
 */
@Suppress("unused")
abstract class RssFeedParser : DefaultHandler() {

    /**
     * The item being filled. It is set when an item element starts and is not cleared when it
     * ends, so it stays set until the next item starts.
     */
    private var item: MediaInfo2? = null
    /**
     * Holds the text of the current element only, because startElement empties it. An element with
     * child elements keeps only the text that comes after its last child starts.
     */
    private val buffer = StringBuffer()

    private fun getDate(timestamp: String): Date? {
        return DateFormatter(Locale.getDefault()).parse(timestamp)
    }

    /**
     * Reads "s", "m:s" or "h:m:s" as seconds; for example "1:02:03" gives 3600 + 120 + 3 = 3723.
     * Null or empty input gives 0, and parts after the third are ignored.
     */
    private fun getDurationSecs(timestamp: String?): Long {
        var secs: Long = 0
        try {

            // Trailing empty parts are dropped, so "" becomes an empty array and "5:" counts as a
            // single part, giving 5 seconds.
            val timeSplit = timestamp?.split(":".toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()

            if (timeSplit != null && timeSplit.isNotEmpty()) {
                if (timeSplit.size == 1) {
                    secs = timeSplit[0].toLong()
                } else if (timeSplit.size == 2) {
                    secs = timeSplit[0].toLong() * 60
                    secs += timeSplit[1].toLong()
                } else {
                    secs = timeSplit[0].toLong() * 3600
                    secs += timeSplit[1].toLong() * 60
                    secs += timeSplit[2].toLong()
                }
            }
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not parse duration")
        }

        return secs
    }

    /**
     * Keeps the URL of the largest image by area, tracked in position. For example, 300x200 =
     * 60000 replaces a stored 40000, while an image of equal area leaves the earlier URL in place.
     */
    private fun handleImage(attributes: Attributes, mediaInfo: MediaInfo2) {
        var height: Long = 0
        var width: Long = 0
        // If width fails to parse, height keeps its parsed value and width stays 0, so the area is
        // 0.
        try {
            height = attributes.getValue(IMAGE_ATTR_HEIGHT)?.toLong() ?: 0
            width = attributes.getValue(IMAGE_ATTR_WIDTH)?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not obtain image height")
        }

        val linkSize = width * height
        if (attributes.getValue(URL) != null &&
            linkSize > mediaInfo.position
        ) {
            mediaInfo.mediaUri = attributes.getValue(URL)
            mediaInfo.position = linkSize
        }
    }

    /**
     * Same rule as handleImage, but it reads the URL from the href attribute instead of url.
     */
    private fun handleItunesImage(attributes: Attributes, mediaInfo: MediaInfo2) {
        var height: Long = 0
        var width: Long = 0
        try {
            height = attributes.getValue(IMAGE_ATTR_HEIGHT)?.toLong() ?: 0
            width = attributes.getValue(IMAGE_ATTR_WIDTH)?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not obtain image height")
        }

        val linkSize = width * height
        if (attributes.getValue(HREF) != null &&
            linkSize > mediaInfo.position
        ) {
            mediaInfo.mediaUri = attributes.getValue(HREF)
            mediaInfo.position = linkSize
        }
    }

    /**
     * Tracks the largest thumbnail separately, in startPosition and streamUrl, so thumbnails never
     * compete with enclosure or itunes images.
     */
    private fun handleThumbnailImage(attributes: Attributes, mediaInfo: MediaInfo2) {
        var height: Long = 0
        var width: Long = 0
        try {
            height = attributes.getValue(IMAGE_ATTR_HEIGHT)?.toLong() ?: 0
            width = attributes.getValue(IMAGE_ATTR_WIDTH)?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not obtain thumbnail height")
        }

        val linkSize = width * height
        if (attributes.getValue(URL) != null &&
            linkSize > mediaInfo.startPosition
        ) {

            mediaInfo.streamUrl = attributes.getValue(URL)
            mediaInfo.startPosition = linkSize
        }
    }

    private fun trimmedBuffer(): String {
        // The predicate removes spaces and every control character, such as newlines and tabs, at
        // both ends.
        return buffer.toString().trim { it <= ' ' }
    }

    /**
     * durationMs gets the epoch millis only when the text parses as a date, but artworkUri always
     * gets the raw trimmed text.
     */
    private fun applyDateTail(item: MediaInfo2) {
        val tmp = trimmedBuffer()
        val date = getDate(tmp)
        if (date != null) {
            item.durationMs = date.time
        }

        item.artworkUri = tmp
    }

    abstract fun onNewRSSItemCreated(item: MediaInfo2)

    override fun characters(ch: CharArray, start: Int, length: Int) {
        buffer.append(ch, start, length)
    }

    /**
     * Matches on qName, so prefixed tags such as "itunes:duration" must appear with exactly that
     * prefix. The author and guid values keep their untrimmed text.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        if (item != null) {
            when (qName) {
                ITUNES_SUBTITLE_TAG -> item!!.album = trimmedBuffer()
                AUTHOR_TAG -> item!!.title = buffer.toString()
                TITLE_TAG -> item!!.artist = trimmedBuffer()
                LINK_TAG -> item!!.genre = trimmedBuffer()
                DESCRIPTION_TAG -> item!!.album = trimmedBuffer()
                CONTENT_ENCODED_TAG -> item!!.onGenreChanged(trimmedBuffer())
                PUB_DATE_TAG -> applyDateTail(item!!)
                PUBLISHED_DATE_TAG -> applyDateTail(item!!)
                ITUNES_DURATION_TAG -> item!!.trackNumber = getDurationSecs(trimmedBuffer())
                GUID_TAG -> item!!.subtitle = buffer.toString()
                EXPIRY_DATE_TAG -> {
                    val tmp = trimmedBuffer()
                    val date = getDate(tmp)
                    if (date != null) {
                        item!!.onPositionChanged(date.time)
                    }

                    item!!.onArtistChanged(tmp)
                }
                // Hands over the filled item; subscribers receive it after all of its child
                // elements have been processed.
                ITEM_TAG -> onNewRSSItemCreated(item!!)
            }
        }
    }

    /**
     * Item and enclosure are matched on localName, while the media and itunes tags are matched on
     * qName.
     */
    override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
        // Clears the buffer so that text from the previous element does not carry into endElement
        // for this one.
        buffer.setLength(0)
        if (localName == ITEM_TAG) {
            item = MediaInfo2()
        } else if (localName == ENCLOSURE_TAG) {
            // Enclosures outside an item, or without a type, are skipped.
            if (item == null || atts.getValue(TYPE) == null) {
                return
            }
            if (atts.getValue(TYPE).contains("image")) {
                handleImage(atts, item!!)
            } else {
                // A type such as "audio/mpeg" or "video/mp4" stores the type and URL. Any other
                // type, for example "application/pdf", is ignored.
                if (!atts.getValue(TYPE).contains("audio") && !atts.getValue(TYPE)
                        .contains("video")
                ) {
                    return
                }
                item!!.displayDescription = atts.getValue(TYPE)
                if (atts.getValue(URL) != null) {
                    item!!.displayTitle = atts.getValue(URL)
                }
            }
        } else if (qName == MEDIA_CONTENT_TAG) {
            if (item == null || atts.getValue(TYPE) == null) {
                return
            }
            if (atts.getValue(TYPE).contains("image")) {
                handleImage(atts, item!!)
            } else {
                if (!atts.getValue(TYPE).contains("audio") && !atts.getValue(TYPE)
                        .contains("video")
                ) {
                    return
                }
                item!!.displayDescription = atts.getValue(TYPE)
                if (atts.getValue(URL) != null) {
                    item!!.displayTitle = atts.getValue(URL)
                }
            }
        } else if (qName == MEDIA_THUMBNAIL_TAG) {
            if (item == null) {
                return
            }
            handleThumbnailImage(atts, item!!)
        } else if (qName == ITUNES_IMAGE_TAG) {
            if (item == null) {
                return
            }
            handleItunesImage(atts, item!!)
        }
    }

    /**
     * Element and attribute names that startElement and endElement compare against.
     */
    companion object {

        const val LINK_TAG = "link"
        const val TITLE_TAG = "title"
        const val AUTHOR_TAG = "author"
        const val DESCRIPTION_TAG = "description"
        const val CONTENT_ENCODED_TAG = "content:encoded"
        const val PUB_DATE_TAG = "pubDate"
        const val PUBLISHED_DATE_TAG = "publisheddate"
        const val ITUNES_DURATION_TAG = "itunes:duration"
        const val GUID_TAG = "guid"
        const val EXPIRY_DATE_TAG = "expiryDate"
        const val ITEM_TAG = "item"
        const val ENCLOSURE_TAG = "enclosure"
        const val URL = "url"
        const val LENGTH = "length"
        const val TYPE = "type"
        const val MEDIA_CONTENT_TAG = "media:content"
        const val MEDIA_THUMBNAIL_TAG = "media:thumbnail"
        const val IMAGE_ATTR_HEIGHT = "height"
        const val IMAGE_ATTR_WIDTH = "width"
        const val ITUNES_SUBTITLE_TAG = "itunes:subtitle"
        const val ITUNES_IMAGE_TAG = "itunes:image"
        const val HREF = "href"
    }
}
