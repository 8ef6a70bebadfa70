/*
 * Launches each feed on the scope and forwards every value it emits into one shared collector,
 * which is returned without waiting for the launched coroutines.
 */
package com.renvolia.framework.feed

import feed.FeedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun startFeedsAsync(
    scope: CoroutineScope,
    feeds: List<Feed<*>?>
): FeedResultCollector {
    val feedChannels = HashMap<Feed<*>?, FeedResult<*>?>()
    val collector = FeedResultCollector(
        Channel(1),
        feedChannels
    )
    feeds.forEach { feed ->
        feedChannels[feed] = feed?.handlerResult
        scope.launch {
            // A null feed or a null start result ends this coroutine without sending anything.
            val result = feed?.startFeedAsync(this) ?: return@launch
            val data = result.openSubscription()
            data.consumeEach { collector.sendResult(it) }
        }
    }

    return collector
}
