/*
 * Contract for a feed's parser: it turns a fetched stream result into typed data and stores ETag
 * and last-modified values keyed by feed name.
 */
package feed

import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

interface FeedSource<DataType> {

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun onParseData(
        streamFeedResponse: StreamFeedResult,
        feedResult: FeedResult<DataType>
    ): FeedResult<DataType>

    fun getEtagFor(feedName: String): String?
    fun setEtagFor(feedName: String, etag: String)
    fun getModifiedDateFor(feedName: String): String?
    fun setLastModifiedFor(feedName: String, modifiedDate: String)
}
