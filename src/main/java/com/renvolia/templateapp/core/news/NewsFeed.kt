package com.renvolia.templateapp.core.news

import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

class NewsFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    feedConfig: FeedConfig
) : Feed<List<NewsItem>>(feedConfig) {

    /**
     * SAX parse errors are not caught here. They propagate out of onParseData.
     */
    override fun onParseData(
        providerResult: StreamFeedResult,
        handlerResult: FeedResult<List<NewsItem>>
    ): FeedResult<List<NewsItem>> {
        // Create empty list of news items
        val items = ArrayList<NewsItem>()
        // Create RSS parser
        val factory = SAXParserFactory.newInstance()
        // The parser matches item and enclosure by their local names
        factory.isNamespaceAware = true
        val parser = factory.newSAXParser()
        val xr = parser.xmlReader
        // Never resolve external entities
        xr.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        // The handler appends to items as it parses. getItems returns a copy.
        val content = ContentHandler(items, feature, feed)
        xr.contentHandler = content
        // Begin parsing
        xr.parse(InputSource(providerResult.stream))
        // Populate handler result and return
        handlerResult.data = content.getItems()
        return handlerResult
    }

}
