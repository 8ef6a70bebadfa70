/*
 * Starts every feed in the list within the calling scope and waits on the collector's channel
 * until all results have arrived, then stops receiving and logs whether the whole load succeeded.
 */
package com.renvolia.templateapp.core

import kotlinx.coroutines.CoroutineScope
import app.util.log.logInfo
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.feed.startFeedsAsync
import kotlinx.coroutines.channels.consumeEach

suspend fun CoroutineScope.areaChangeFeeds(feedList: ArrayList<Feed<*>>) {

    val collector = startFeedsAsync(this, feedList)

    val feedChannel = collector.channel

    // Each channel element only signals progress; the element is ignored and completion is checked
    // on the collector.
    feedChannel.consumeEach {
        if (collector.allResultsAvailable()) {
            // Cancelling stops further reception once every result is in.
            feedChannel.cancel()
            logInfo(
                collector,
                "Template app content Feeds finished loading for area change"
            )
            if (!collector.allSucceeded())
                logInfo(
                    collector,
                    "Not all template app content feeds were able to load for area change"
                )
            else
                logInfo(
                    collector,
                    "Template app content feeds loaded successfully for area change"
                )

        }
    }

}
