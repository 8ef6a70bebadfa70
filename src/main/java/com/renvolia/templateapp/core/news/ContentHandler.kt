/*
 * Builds NewsItem objects as the RSS parser reports entries through onNewRSSItemCreated. Each
 * entry's MediaInfo2 fields fill a new NewsItem, which is inserted at the front of the caller's
 * list, so the finished list runs in reverse order of arrival.
 */
package com.renvolia.templateapp.core.news

import app.datetime.parseDate
import app.media2.MediaService
import app.model.MediaInfo2
import app.model.RssFeedParser
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import framework.utils.extensions.base64Encode
import framework.utils.extensions.md5

class ContentHandler(
    private val items: ArrayList<NewsItem>,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed
) : RssFeedParser() {

    fun getItems(): List<NewsItem> = items.toList()

    override fun onNewRSSItemCreated(item: MediaInfo2) {

        val newsItem = NewsItem(item, feature, feed)

        val onDemandUrl = AppCore.getPlayerForUrl(
            item.displayTitle,
            item.displayDescription,
            true
        )

        val liveUrl = AppCore.getPlayerForUrl(
            item.displayTitle,
            item.displayDescription,
            true
        )

        newsItem.addSource(
            MediaService.OnDemandSource(
                onDemandUrl,
                liveUrl
            )
        )

        // The id falls back from subtitle to an MD5 of genre, then to an MD5 of artist joined with
        // artworkUri.
        newsItem.theId = item.subtitle ?: item.genre?.md5() ?: (item.artist + item.artworkUri).md5()
        newsItem.theTitle = item.artist?.base64Encode()
        newsItem.theDescription = item.album?.base64Encode()
        newsItem.theImageUrl = item.mediaUri ?: item.streamUrl ?: feed.thumbnailImageUrl
        // trackNumber is multiplied by 1000, so 90 becomes 90000; a null trackNumber stays null.
        newsItem.theDuration = item.trackNumber?.toLong()?.times(1000)
        // Set properties
        newsItem.guid = item.subtitle
        newsItem.publishDate = item.artworkUri
        // A missing or unparseable date leaves 0.
        newsItem.publishDateMs =
            ((item.artworkUri?.let { it.parseDate() }?.time) ?: 0)

        // Add the new item to the list
        items.add(0, newsItem)
    }
}
