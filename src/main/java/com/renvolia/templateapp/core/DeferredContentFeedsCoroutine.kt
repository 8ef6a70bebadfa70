/*
 * Starts the deferred feeds in the calling scope and, once the collector reports every result
 * available, marks it finished and logs whether all of them succeeded.
 */
package com.renvolia.templateapp.core

import kotlinx.coroutines.CoroutineScope
import app.util.log.logInfo
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.feed.startFeedsAsync
import kotlinx.coroutines.channels.consumeEach

suspend fun CoroutineScope.deferredContentFeeds(feeds: ArrayList<Feed<*>>) {

    val collector = startFeedsAsync(this, feeds)

    val feedChannel = collector.channel

    feedChannel.consumeEach {
        if (collector.allResultsAvailable()) {
            // The channel is not cancelled here, so the loop keeps receiving until the channel
            // itself ends.
            collector.markFinished()
            if (!collector.allSucceeded())
                logInfo(collector,
                        "Not all template app deferred content feeds were able to load")
            else
                logInfo(collector,
                        "Template app deferred content feeds loaded successfully")
        }
    }

}
