/*
 * Parses an on-demand RSS stream into a list of ODItem with a SAX parser. onParseData creates a
 * fresh list, lets ContentHandler fill it during the synchronous parse, then stores a snapshot in
 * the handler result and returns it.
 */
package com.renvolia.templateapp.core.od

import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import javax.xml.parsers.SAXParserFactory

class ODFeed(val station: Startup.Station,
             val feature: Startup.Station.Feature,
             val feed: Startup.Station.Feed,
             feedConfig: FeedConfig)
    : Feed<List<ODItem>>(feedConfig) {

    override fun onParseData(theProviderResult: StreamFeedResult,
                             theHandlerResult: FeedResult<List<ODItem>>): FeedResult<List<ODItem>> {
        // A new list on every call, so items from an earlier parse never carry over.
        val items = arrayListOf<ODItem>()

        val handler = ContentHandler(items, feed, feature)
        // The parser matches item and enclosure by their local names
        val factory = SAXParserFactory.newInstance().apply { isNamespaceAware = true }
        with(factory.newSAXParser().xmlReader) {
            // feed content never needs external entities resolved
            try {
                setFeature("http://xml.org/sax/features/external-general-entities", false)
                setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: SAXException) {
                // the parser does not support switching these features
            }
            // The handler must be set before parse, because parse drives its callbacks.
            contentHandler = handler
            // Parse errors are not caught here, so a malformed feed leaves onParseData before any
            // data is set.
            parse(InputSource(theProviderResult.stream))
        }

        theHandlerResult.data = handler.getItems()
        return theHandlerResult
    }

}
