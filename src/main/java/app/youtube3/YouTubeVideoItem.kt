/*
 * A mutable record filled in by the feed parser. The area fields start at -1, so any parsed image,
 * even one with area 0, replaces the unset URL.
 */
package app.youtube3

class YouTubeVideoItem {
    var title: String? = null
    var description: String? = null
    var published: String? = null
    var publishedMillis: Long = 0
    var videoId: String? = null

    fun setStreamUrl(streamUrl: String?) {
    }

    fun setLinkUrl(linkUrl: String?) {
    }

    var contentUrl: String? = null
    var contentImageArea: Long = -1
    var thumbnailUrl: String? = null
    var thumbnailImageArea: Long = -1
}
