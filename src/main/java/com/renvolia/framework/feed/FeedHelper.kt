/*
 * Drives one feed's request loop on the caller's scope. Each round, start's coroutine calls
 * onRequest, then does the reads on the IO dispatcher. It copies each result into the single
 * handlerResult object before sending it, so receivers see that shared object rewritten by the
 * next result. stop cancels the coroutine started last. Reads that fail or parse to no data come
 * back null, and the loading strategy turns those nulls into a fallback or an unsuccessful result.
 */
package com.renvolia.framework.feed

import android.content.Context
import feed.BaseFeedFetcher
import feed.FeedConfig
import feed.FeedResult
import feed.FeedSource
import feed.LoadingStrategy
import feed.StreamFeedResult
import feed.http.FeedContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.util.log.logWarnWithThrowable
import java.io.InputStream

/**
 * Runs one feed: reads it by the config's loading strategy, parses it through the feed source and
 * sends each result on the channel. With a maxAge above 0 it reads again every maxAge ms.
 */
internal class FeedHelper<DataType> {

    /**
     * The most recent start's coroutine, kept so that stop can cancel it.
     */
    private var task: Deferred<Unit>? = null

    fun start(
        scope: CoroutineScope,
        channel: BroadcastChannel<FeedResult<DataType>>,
        provider: BaseFeedFetcher<*>,
        feedSource: FeedSource<DataType>,
        feedConfig: FeedConfig,
        handlerResult: FeedResult<DataType>,
        onRequest: () -> Unit
    ): Deferred<Unit> = scope.async {
        // A do-while, so the feed is read once even when maxAge is 0 or less.
        do {
            onRequest()
            val results = withContext(Dispatchers.IO) {
                when (feedConfig.loadingStrategy) {
                    // The stored copy is sent at once, then the network's; a failure when there is neither
                    LoadingStrategy.DISK_THEN_NETWORK -> listOfNotNull(
                        readDisk(provider, feedSource, feedConfig), readNetwork(provider, feedSource, feedConfig)).ifEmpty { listOf(failed()) }
                    LoadingStrategy.DISK_ONLY -> listOf(readDisk(provider, feedSource, feedConfig) ?: failed())
                    LoadingStrategy.NETWORK_ONLY -> listOf(readNetwork(provider, feedSource, feedConfig) ?: failed())
                    // Network first; the stored copy is read only after every network try has
                    // failed.
                    LoadingStrategy.NETWORK_FALLBACK_TO_DISK -> listOf(
                        readNetwork(provider, feedSource, feedConfig)
                            ?: readDisk(provider, feedSource, feedConfig) ?: failed())
                }
            }
            // Under DISK_THEN_NETWORK, two results go out in turn through the same object, disk
            // first.
            results.forEach { result ->
                handlerResult.data = result.data
                handlerResult.success = result.success
                handlerResult.statusCode = result.statusCode
                handlerResult.error = result.error
                channel.send(handlerResult)
            }
            // With a maxAge of 60000, the feed is read about once a minute, plus the time the
            // reads take.
            if (feedConfig.maxAge > 0) delay(feedConfig.maxAge)
        } while (feedConfig.maxAge > 0 && isActive)
    }.also { task = it }

    fun stop() {
        // Cancellation takes effect at a suspension point such as send or delay; a blocking read
        // already under way runs to its end.
        task?.cancel()
        task = null
    }

    private fun failed(): FeedResult<DataType> = FeedResult(success = false)

    /**
     * Fetches over the network, retrying up to the config's retry count. Null when every try fails.
     */
    private fun readNetwork(provider: BaseFeedFetcher<*>, feedSource: FeedSource<DataType>, feedConfig: FeedConfig): FeedResult<DataType>? {
        // A retryCount of 2 gives three tries. A try fails when the response is unsuccessful, has
        // no stream or parses to nothing.
        repeat(feedConfig.retryCount + 1) {
            val response = provider.fetch(feedSource)
            if (response.success == true && response.stream != null) {
                // This return leaves readNetwork from inside the lambda, which is allowed because
                // repeat is inline.
                parse(response, feedSource)?.let { return it }
            }
        }
        return null
    }

    /**
     * The provider's own copy (cache, then its raw resource) first, then the bundled resource.
     */
    private fun readDisk(provider: BaseFeedFetcher<*>, feedSource: FeedSource<DataType>, feedConfig: FeedConfig): FeedResult<DataType>? {
        val stream = provider.openStream() ?: openBundledResource(feedConfig) ?: return null
        return parse(StreamFeedResult(stream, success = true), feedSource)
    }

    private fun openBundledResource(feedConfig: FeedConfig): InputStream? {
        val name = feedConfig.bundledResource?.name ?: return null
        val context: Context = FeedContext.context.get() ?: return null
        // Looked up by the name without its extension, so "feed.json" looks for raw/feed;
        // getIdentifier gives 0 when there is none.
        val id = context.resources.getIdentifier(name.substringBeforeLast('.'), "raw", context.packageName)
        return if (id == 0) null else context.resources.openRawResource(id)
    }

    private fun parse(response: StreamFeedResult, feedSource: FeedSource<DataType>): FeedResult<DataType>? {
        return try {
            // use closes the stream whether parsing returns or throws.
            response.stream.use {
                val result = feedSource.onParseData(response, FeedResult(success = true))
                // A parse with no data counts as a failure, so the caller can fall back.
                if (result.data == null) null else result
            }
        } catch (e: Exception) {
            // Parse errors are logged and become null instead of ending the loop.
            logWarnWithThrowable(e, "Could not parse feed")
            null
        }
    }
}
