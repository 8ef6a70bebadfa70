/*
 * Contract for fetching a feed into a stream result for a given source.
 */
package feed

import java.io.InputStream

interface FeedFetcher<PConfig : FeedRequest> {
    fun fetch(feedSource: FeedSource<*>): StreamFeedResult
    val feedName: String
    fun getConfig(): PConfig
    fun openStream(): InputStream?
}
