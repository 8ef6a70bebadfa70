/*
 * Parses the tracks stream into a TracksResponse using a Gson built with the PostProcessingEnabler
 * type adapter factory, unlike the plain Gson used for styles. The parsed response is both put on
 * the feed result and kept in a private field.
 */
package com.renvolia.templateapp.core.tracks

import com.google.gson.GsonBuilder
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.gson.PostProcessingEnabler
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class TracksFeed(feedConfig: FeedConfig) : Feed<TracksResponse>(feedConfig) {

    // Tracks response
    private var tracksResponse: TracksResponse? = null

    override fun onParseData(
        providerResult: StreamFeedResult,
        handlerResult: FeedResult<TracksResponse>
    ): FeedResult<TracksResponse> {
        val reader = BufferedReader(InputStreamReader(providerResult.stream))
        val gson =
            GsonBuilder().registerTypeAdapterFactory(PostProcessingEnabler()).create()
        // The private copy is replaced on every parse, so it always holds the latest response.
        tracksResponse = gson.fromJson(reader, TracksResponse::class.java)
        handlerResult.data = tracksResponse
        return handlerResult
    }
}
