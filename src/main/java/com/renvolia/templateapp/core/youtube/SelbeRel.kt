package com.renvolia.templateapp.core.youtube

import app.youtube3.SelbeRelParser
import app.youtube3.YouTubeVideoItem
import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

/**
 * A YouTube channel's Atom feed. Each entry becomes a [YouTubeItem] of this feed and feature, in
 * document order.
 */
class SelbeRel(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    feedConfig: FeedConfig
) : Feed<List<YouTubeItem>>(feedConfig) {

    override fun onParseData(
        providerResult: StreamFeedResult,
        handlerResult: FeedResult<List<YouTubeItem>>
    ): FeedResult<List<YouTubeItem>> {
        val items = ArrayList<YouTubeItem>()
        val factory = SAXParserFactory.newInstance()
        // The parser matches media: and yt: elements by their prefixed names.
        factory.isNamespaceAware = true
        val xr = factory.newSAXParser().xmlReader
        // Never resolve external entities
        xr.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        xr.contentHandler = object : SelbeRelParser() {
            override fun onNewYouTubeItemCreated(youTubeItem: YouTubeVideoItem?) {
                youTubeItem?.let { items.add(YouTubeItem(it, feed, feature)) }
            }
        }
        xr.parse(InputSource(providerResult.stream))
        handlerResult.data = items
        return handlerResult
    }
}
