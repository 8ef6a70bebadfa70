/*
 * Turns feed XML, delivered through SAX callbacks, into one YouTubeVideoItem per entry element.
 * startElement clears the shared text buffer, then either opens a new item or copies attribute
 * values into the current one. characters collects the element's text. endElement writes that
 * trimmed text into the item's fields and, when an entry closes, hands the item to the subclass
 * through onNewYouTubeItemCreated.
 */
package app.youtube3

import app.datetime.DateFormatter
import app.util.log.logWarnWithThrowable
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import java.util.Date
import java.util.Locale

internal abstract class SelbeRelParser : DefaultHandler() {
    /**
     * Null until the first entry starts, so tags before any entry are ignored.
     */
    private var item: YouTubeVideoItem? = null
    /**
     * Cleared at every start tag, so it holds only the text read since the most recent element
     * opened.
     */
    private val buffer = StringBuffer()

    override fun startElement(
        namespaceURI: String,
        localName: String,
        qName: String,
        atts: Attributes
    ) {
        buffer.setLength(0)
        if (localName == ENTRY_TAG) {
            item = YouTubeVideoItem()
        } else if (qName == MEDIA_CONTENT_TAG && item != null &&
            atts.getValue(URL) != null
        ) {
            item!!.setStreamUrl(atts.getValue(URL))
        } else if (qName == LINK_TAG &&
            item != null && atts.getValue(LINK_URL_ATTR) != null
        ) {
            item!!.setLinkUrl(atts.getValue(LINK_URL_ATTR))
        } else if (localName == PUBLISHED_DATE_TAG) {
            if (item != null) {
                item!!.published = buffer.toString()
            }
        } else if (qName == MEDIA_THUMBNAIL_TAG) {
            if (item != null) {
                // Each thumbnail is offered to both selectors, so the largest thumbnail by area
                // becomes both thumbnailUrl and contentUrl.
                handleThumbnailImage(atts, item)
                handleImage(atts, item)
            }
        }
    }

    private fun handleImage(atts: Attributes?, item: YouTubeVideoItem?) {
        if (atts == null) return
        var h: Long = 0
        var w: Long = 0
        // A failed parse keeps any value read before it: height "90" and width "x" give h 90, w 0
        // and so area 0.
        try {
            h = atts.getValue(IMAGE_ATTR_HEIGHT)?.toLong() ?: 0
            w = atts.getValue(IMAGE_ATTR_WIDTH)?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not obtain image height")
        }
        // For example, 120x90 gives 10800. That replaces a stored 0 but not a stored 10800,
        // because a tie keeps the first URL.
        val area = h * w
        if (atts.getValue(URL) != null && area > item!!.contentImageArea) {
            item!!.contentUrl = atts.getValue(URL)
            item!!.contentImageArea = area
        }
    }

    private fun handleThumbnailImage(atts: Attributes?, item: YouTubeVideoItem?) {
        if (atts == null) return
        var h: Long = 0
        var w: Long = 0
        try {
            h = atts.getValue(IMAGE_ATTR_HEIGHT)?.toLong() ?: 0
            w = atts.getValue(IMAGE_ATTR_WIDTH)?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            logWarnWithThrowable(this, e, "Could not obtain thumbnail height")
        }
        // Same largest-area rule as handleImage, tracked in the thumbnail fields.
        val area = h * w
        if (atts.getValue(URL) != null &&
            area > item!!.thumbnailImageArea
        ) {
            item!!.thumbnailUrl = atts.getValue(URL)
            item!!.thumbnailImageArea = area
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        if (item == null) return
        when (qName) {
            ENTRY_TAG -> {
                // The item is not cleared here; it stays current until the next entry start
                // replaces it.
                onNewYouTubeItemCreated(item)
            }
            ID_TAG -> if (item != null) {
                // trim with it <= ' ' strips spaces, tabs, newlines and other control characters
                // from both ends.
                item!!.videoId = buffer.toString().trim { it <= ' ' }
            }
            MEDIA_TITLE_TAG -> item!!.title = buffer.toString().trim { it <= ' ' }
            MEDIA_DESCRIPTION_TAG -> item!!.description = buffer.toString().trim { it <= ' ' }
            PUBLISHED_DATE_TAG -> {
                val dateStr =
                    buffer.toString().trim { it <= ' ' }
                val date = getDate(dateStr)
                // When getDate returns null, publishedMillis keeps its earlier value (0 for a new
                // item), but the raw string is still stored.
                if (date != null) item!!.publishedMillis = date.time
                item!!.published = dateStr
            }
        }
    }

    /**
     * Implemented by subclasses to receive each entry once it closes.
     */
    abstract fun onNewYouTubeItemCreated(youTubeItem: YouTubeVideoItem?)

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // assigned.
        buffer.append(ch, start, length)
    }

    private fun getDate(dateString: String?): Date? {
        // Builds a new DateFormatter with the device's default locale on every call.
        return DateFormatter(Locale.getDefault()).parse(dateString)
    }

    /**
     * Parses "45" as 45, "3:05" as 185 and "1:02:03" as 3723. With more than three parts, only the
     * first three are used. A non-numeric part logs a warning and returns 0.
     */
    private fun getDurationSecs(duration: String?): Long {
        var durationSecs: Long = 0
        if (duration != null) {
            try {
                val units = duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (units.size == 1) {
                    durationSecs = units[0].toLong()
                } else if (units.size == 2) {
                    durationSecs = units[0].toLong() * 60 + units[1].toLong()
                } else {
                    durationSecs =
                        units[0].toLong() * 3600 + units[1].toLong() * 60 + units[2].toLong()
                }
            } catch (e: NumberFormatException) {
                logWarnWithThrowable(this, e, "Could not parse duration")
            }
        }
        return durationSecs
    }

    companion object {
        private const val ENTRY_TAG = "entry"
        /**
         * Prefixed names are compared against qName, since a namespace-aware localName omits the
         * prefix.
         */
        private const val MEDIA_TITLE_TAG = "media:title"
        private const val MEDIA_DESCRIPTION_TAG = "media:description"
        private const val MEDIA_THUMBNAIL_TAG = "media:thumbnail"
        private const val LINK_TAG = "link"
        private const val MEDIA_CONTENT_TAG = "media:content"
        private const val ID_TAG = "yt:videoId"
        private const val PUBLISHED_DATE_TAG = "published"
        private const val URL = "url"
        private const val LINK_URL_ATTR = "href"
        private const val IMAGE_ATTR_HEIGHT = "height"
        private const val IMAGE_ATTR_WIDTH = "width"
    }

}
