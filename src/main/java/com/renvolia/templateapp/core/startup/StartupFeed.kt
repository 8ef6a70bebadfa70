/*
 * Parses the raw stream returned by the feed's provider as JSON into a Startup object and stores
 * it as the data of the handler's result.
 */
package com.renvolia.templateapp.core.startup

import com.google.gson.GsonBuilder
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.gson.PostProcessingEnabler
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class StartupFeed(feedConfig: FeedConfig) : Feed<Startup>(feedConfig) {

    override fun onParseData(providerResult: StreamFeedResult, handlerResult: FeedResult<Startup>): FeedResult<Startup> =
            handlerResult.apply {
                // A new Gson instance with the post-processing adapter factory is built on every
                // parse. No charset is passed to the InputStreamReader, so the stream is decoded
                // with the platform default.
                data = GsonBuilder()
                        .registerTypeAdapterFactory(PostProcessingEnabler())
                        .create()
                        .fromJson(BufferedReader(InputStreamReader(providerResult.stream)), Startup::class.java)
            }

}
