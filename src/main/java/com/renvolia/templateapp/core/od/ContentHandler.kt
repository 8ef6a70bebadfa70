/*
 * Turns each RSS item reported by the base RssFeedParser into an ODItem and adds it to a list the
 * caller owns. The parser calls onNewRSSItemCreated once per item, which copies fields across with
 * fallbacks for id and image and inserts the result at the front. Once parsing ends, getItems
 * gives the items in reverse document order.
 */
package com.renvolia.templateapp.core.od

import app.datetime.parseDate
import app.media2.MediaService
import app.model.MediaInfo2
import app.model.RssFeedParser
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import framework.utils.extensions.base64Encode
import framework.utils.extensions.md5

class ContentHandler(private val items: ArrayList<ODItem>,
                     private val feed: Startup.Station.Feed,
                     private val feature: Startup.Station.Feature
) : RssFeedParser() {

    /**
     * Returns a copy, so further parsing does not change a list already handed out.
     */
    fun getItems(): List<ODItem> = items.toList()

    override fun onNewRSSItemCreated(theItem: MediaInfo2) {
        val odItem = ODItem(feed, feature)
        odItem.addSource(
            MediaService.OnDemandSource(
                AppCore.getPlayerForUrl(theItem.displayTitle, theItem.displayDescription, true),
                AppCore.getPlayerForUrl(theItem.displayTitle, theItem.displayDescription, true)
        ))
        odItem.theId = theItem.subtitle ?: theItem.displayTitle?.md5() ?: "${theItem.artist}${theItem.artworkUri}".md5()
        odItem.theTitle = theItem.artist?.base64Encode()
        odItem.theDescription = theItem.album?.base64Encode()
        odItem.theImageUrl = theItem.mediaUri ?: theItem.streamUrl ?: feed.thumbnailImageUrl
            ?: feature.defaultImageUrl
        // Seconds become milliseconds, so 90 gives 90000, and a null trackNumber leaves the
        // duration null.
        odItem.theDuration = theItem.trackNumber?.toLong()?.times(1000L)
        odItem.guid = theItem.subtitle
        odItem.publishDate = theItem.artworkUri
        // A missing or unparseable date gives 0.
        odItem.publishDateMs = theItem.artworkUri?.parseDate()?.time ?: 0
        odItem.feed = feed
        odItem.rssItem = theItem
        // Front insertion reverses parse order, so items A, B, C end up as C, B, A.
        items.add(0, odItem)
    }

}
