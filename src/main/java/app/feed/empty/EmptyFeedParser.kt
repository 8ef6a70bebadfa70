package app.feed.empty

import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult

/**
 * A feed whose answer has no content to read: a successful request gives Unit as its data.
 */
class EmptyFeedParser(feedConfig: FeedConfig) : Feed<Unit>(feedConfig) {

    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<Unit>): FeedResult<Unit> {
        handlerResult.data = Unit
        return handlerResult
    }
}
