/*
 * Starts several feeds in the calling scope and waits until the collector holds every result. It
 * then stops the channel, logs the outcome and passes the repository's items for the given feature
 * to the callback.
 */
package com.renvolia.templateapp.core

import kotlinx.coroutines.CoroutineScope
import app.util.log.logInfo
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.feed.FeedResultCollector
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import kotlinx.coroutines.channels.consumeEach

suspend fun CoroutineScope.odFeedsLoad(
    feedList: ArrayList<Feed<*>>,
    callback: (List<ODItem>) -> Unit,
    feature: String
) {

    val collector: FeedResultCollector = startFeedsAsync(this, feedList)

    val feedChannel = collector.channel

    feedChannel.consumeEach {
        if (collector.allResultsAvailable()) {
            feedChannel.cancel()
            logInfo(collector, "OD feeds finished loading")
            if (!collector.allSucceeded())
                logInfo(collector, "Not all OD feeds were able to load")
            else
                logInfo(collector, "All OD feeds loaded successfully")
            // This runs even when some feeds failed, and the callback gets the repository's items
            // for the feature rather than the feed results themselves.
            callback(
                ODFeedRepo.getODItemsForFeature(feature)
            )
        }
    }

}
