/*
 * Parses the advert feed's response: onParseData reads the provider's stream as JSON into AdGroups
 * with Gson, stores it on the handler result it was given and returns that same result.
 */
package adfeed

import app.feed.AdGroups
import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class AdvertFeed(feedConfig: FeedConfig) : Feed<AdGroups>(feedConfig) {
    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<AdGroups>): FeedResult<AdGroups> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        handlerResult.data = Gson().fromJson(reader, AdGroups::class.java)
        return handlerResult
    }
}
