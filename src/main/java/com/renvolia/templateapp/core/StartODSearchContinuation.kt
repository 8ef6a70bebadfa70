/*
 * Drains an OD feed's result channel until it closes. For each emission it sets the station feed's
 * failed flag, then logs either success with the item count or the error, and then passes the data
 * to the callback. The callback also runs on failures, so it may receive null.
 */
package com.renvolia.templateapp.core

import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

private suspend fun collectOdSearchResults(
    scope: CoroutineScope,
    feed: ODFeed,
    stationFeed: Startup.Station.Feed,
    logPrefix: String,
    logSuffix: String,
    callback: (List<ODItem>?) -> Unit,
) {
    feed.startFeedAsync(scope).consumeEach { feedData ->
        stationFeed.failed = feedData.success != true
        // A null success counts as a failure, matching the failed flag set above.
        if (feedData.success == true) {
            // Feed has been refreshed successfully
            scope.logInfo("$logPrefix : $logSuffix ODFeed refreshed successfully")
            feedData.data?.toList()?.let { rawItems ->
                rawItems.logDebug("num of items : ${rawItems.size}")
            }
        } else {
            // Feed has failed to refresh
            feedData.error?.let { e ->
                e.logErrorWithThrowable(e, "Problem loading $logPrefix : $logSuffix ODFeed")
            } ?: run {
                // Used when the failure carries no throwable.
                scope.logError("Problem loading $logPrefix : $logSuffix ODFeed")
            }
        }
        callback(feedData.data)
    }
}
