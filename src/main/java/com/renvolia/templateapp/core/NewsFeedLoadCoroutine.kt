/*
 * Starts a news feed and passes each result's data, which may be null, to the callback for as long
 * as the subscription delivers results.
 */
package com.renvolia.templateapp.core

import kotlinx.coroutines.CoroutineScope
import com.renvolia.templateapp.core.news.NewsFeed
import com.renvolia.templateapp.core.news.NewsItem
import kotlinx.coroutines.channels.consumeEach

suspend fun CoroutineScope.newsFeedLoad(feed: NewsFeed, callback: (List<NewsItem>?) -> Unit) {

    feed.startFeedAsync(this).openSubscription().consumeEach {
        callback(it.data)
    }

}
