package com.renvolia.framework.feed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun startFeedsAsync(
    scope: CoroutineScope,
    feeds: ArrayList<Feed<out Any>?>
): FeedResultCollector {
    val feedChannels = HashMap<Feed<*>?, Any?>()
    val collector = FeedResultCollector(
        Channel(1),
        feedChannels
    )
    // Every feed, even a null one, gets a map entry before its coroutine starts. A null feed,
    // result or data channel just ends that coroutine.
    feeds.forEach { feed ->
        feedChannels[feed] = feed?.handlerResult
        scope.launch {
            val result = feed?.startFeedAsync(this) ?: return@launch
            val data = result.data ?: return@launch
            data.consumeEach { collector.sendResult(it) }
        }
    }

    return collector
}
