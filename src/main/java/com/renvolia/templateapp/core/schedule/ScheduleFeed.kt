/*
 * Reads a JSON schedule from the feed stream into a ScheduleResponse with Gson and returns it as
 * the handler result. Gson is built with a PostProcessingEnabler factory. ScheduleResponse and
 * Episode implement gsonPostProcess, which builds the day and catch-up maps and the playable
 * sources.
 */
package com.renvolia.templateapp.core.schedule

import com.google.gson.GsonBuilder
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.gson.PostProcessingEnabler
import feed.FeedConfig
import feed.FeedResult
import feed.StreamFeedResult
import java.io.BufferedReader
import java.io.InputStreamReader

class ScheduleFeed(feedConfig: FeedConfig
) : Feed<ScheduleResponse>(feedConfig) {

    /**
     * Holds the latest parse, and each call overwrites it.
     */
    private var scheduleResponse: ScheduleResponse? = null

    override fun onParseData(theProviderResult: StreamFeedResult,
                             theHandlerResult: FeedResult<ScheduleResponse>):
            FeedResult<ScheduleResponse> {

        BufferedReader(InputStreamReader(theProviderResult.stream)).let {
            scheduleResponse = GsonBuilder().apply {
                registerTypeAdapterFactory(PostProcessingEnabler())
            }.create().fromJson(it, ScheduleResponse::class.java)
        }

        theHandlerResult.data = scheduleResponse
        return theHandlerResult
    }

}
