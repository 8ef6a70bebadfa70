/*
 * Turns the stream delivered by a feed provider into a Languages object by reading it as JSON, as
 * the parse step of the Feed base class.
 */
package com.renvolia.templateapp.core.languages

import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class LanguagesFeed(
    feedConfig: FeedConfig
) : Feed<Languages>(feedConfig) {

    override fun onParseData(
        providerResult: StreamFeedResult,
        handlerResult: FeedResult<Languages>
    ): FeedResult<Languages> {

        // Parse data
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        // The parsed object is stored on the supplied handler result, which is returned otherwise
        // untouched.
        handlerResult.data = Gson().fromJson(reader, Languages::class.java)

        // Return feed result
        return handlerResult
    }

}
