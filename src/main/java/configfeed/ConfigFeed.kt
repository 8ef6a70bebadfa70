/*
 * Turns the feed's stream into ConfigData; getConfigData returns the parsed result.
 */
package configfeed

import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult

/**
 * Loads the core config XML.
 */
class ConfigFeed(feedConfig: FeedConfig) : Feed<ConfigData>(feedConfig) {

    fun getConfigData(): ConfigData? = handlerResult.data

    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<ConfigData>): FeedResult<ConfigData> {
        // A null stream leaves data null; use closes the stream even when parsing throws.
        handlerResult.data = providerResult.stream?.use { ConfigData.parse(it) }
        return handlerResult
    }
}
