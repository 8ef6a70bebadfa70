package com.renvolia.framework.feed

import player.events.Disposer
import feed.FeedResult
import kotlinx.coroutines.channels.Channel

class FeedResultCollector(
    val channel: Channel<FeedResult<*>>,
    private val resultFeedMap: HashMap<Feed<*>?, FeedResult<*>?>
) : Disposer {

    private var finished: Boolean = false

    // Sends the result on the channel unless the collector has finished
    suspend fun sendResult(result: FeedResult<*>) {
        if (!finished) channel.send(result)
    }

    fun markFinished() {
        finished = true
    }

    fun allSucceeded(): Boolean {
        resultFeedMap.forEach { feedFeedResultEntry ->
            val feedResult = feedFeedResultEntry.value
            // A missing or null success counts as a failure; an empty map returns true.
            if (feedResult?.success == null || feedResult.success == false) return false
        }
        return true
    }

    // Checks if all the feeds have sent a result
    fun allResultsAvailable(): Boolean {
        // A feed whose value or success is still null has not reported; an empty map returns true.
        resultFeedMap.forEach { feedFeedResultEntry ->
            if (feedFeedResultEntry.value?.success == null) return false
        }
        return true
    }

    /**
     * Drops any later results and ends the channel, so a consumer's loop finishes.
     */
    fun cancelPending() {
        markFinished()
        channel.close()
    }

    /*
     * Dispose
     */

    override fun dispose() {
        // Finished is set first so any later sendResult call drops its result.
        markFinished()
        resultFeedMap.clear()
    }

}
