/*
 * Parses a feed provider's byte stream into social items, the parse hook the framework calls with
 * a stream result and a result holder.
 */
package com.renvolia.templateapp.core.social

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class SocialFeed(feedConfig: FeedConfig) : Feed<List<SocialItem>>(feedConfig) {

    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<List<SocialItem>>): FeedResult<List<SocialItem>> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
		// The body must be a JSON array; the anonymous TypeToken keeps the element type for Gson.
		handlerResult.data = Gson().fromJson<ArrayList<SocialItem>>(reader, object : TypeToken<ArrayList<SocialItem>>() {}.type)
        return handlerResult
    }
}
