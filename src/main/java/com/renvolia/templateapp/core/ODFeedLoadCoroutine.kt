/*
 * Starts an OD feed and hands each delivered result's data, possibly null, to the callback until
 * the subscription ends.
 */
package com.renvolia.templateapp.core

import kotlinx.coroutines.CoroutineScope
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import kotlinx.coroutines.channels.consumeEach

suspend fun CoroutineScope.odFeedLoad(feed: ODFeed, callback: (List<ODItem>?) -> Unit) {

    feed.startFeedAsync(this).openSubscription().consumeEach {
        callback(it.data)
    }

}
