/*
 * Reads the feed's byte stream as JSON and turns it into a Styles object with a plain Gson. It
 * stores that object on the result the base Feed passed in and returns the same result.
 */
package com.renvolia.templateapp.core.styles

import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class StylesFeed(feedConfig: FeedConfig) : Feed<Styles>(feedConfig) {
    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<Styles>): FeedResult<Styles> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        handlerResult.data = Gson().fromJson(reader, Styles::class.java)
        return handlerResult
    }
}
