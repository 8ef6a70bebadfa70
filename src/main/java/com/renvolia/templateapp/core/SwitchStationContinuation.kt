package com.renvolia.templateapp.core

import app.util.log.logInfo
import com.renvolia.framework.feed.Feed
import com.renvolia.framework.feed.startFeedsAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

/**
 * Reports once, when every feed has a result: the callback gets true only if all succeeded, then
 * the deferred startup feeds for name are passed on.
 */
private suspend fun collectStationFeeds(
    scope: CoroutineScope,
    feeds: ArrayList<Feed<*>>,
    callback: ((Boolean) -> Unit)?,
    name: String,
) {
    startFeedsAsync(scope, feeds).also { feedsRequest ->
        feedsRequest.channel.also { subscription ->
            subscription.consumeEach {
                // Emissions before every result is available are ignored.
                if (feedsRequest.allResultsAvailable()) {
                    // All Feeds have finished refreshing
                    subscription.cancel() // Cancel awaiting any more results
                    feedsRequest.logInfo("Template app content Feeds finished loading")
                    if (!feedsRequest.allSucceeded()) {
                        // Not all Feeds have been loaded successfully
                        feedsRequest.logInfo("Not all template app content feeds were able to load")
                        // A single failed feed is enough to report false.
                        callback?.invoke(false)
                    } else {
                        feedsRequest.logInfo("Template app content feeds loaded successfully")
                        // All feeds have refreshed without any error
                        callback?.invoke(true)
                    }
                    // Feed has refreshed successfully or with error, continue and notify
                    AppCore.loadDeferredFeeds(AppCore.getStartupFeeds(name).second)
                }
            }
        }
    }
}
