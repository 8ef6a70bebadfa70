/*
 * Parses the analytics mapping response: onParseData reads the provider's stream as JSON into an
 * AnalyticsMap with Gson and returns the handler result holding it.
 */
package analytics

import com.google.gson.Gson
import com.renvolia.framework.analytics.model.AnalyticsMap
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * The analytics mapping file: event and page names and parameters for each provider.
 */
class Feed(feedConfig: FeedConfig) : com.renvolia.framework.feed.Feed<AnalyticsMap>(feedConfig) {
    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<AnalyticsMap>): FeedResult<AnalyticsMap> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        // Gson's result is stored as it comes, so a stream at its end leaves the data null.
        handlerResult.data = Gson().fromJson(reader, AnalyticsMap::class.java)
        return handlerResult
    }
}
