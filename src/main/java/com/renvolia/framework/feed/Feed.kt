package com.renvolia.framework.feed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import feed.BaseFeedSource
import feed.FeedConfig
import feed.FeedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import app.util.log.logInfo
import app.util.log.logInfoWithThrowable

abstract class Feed<DataType : Any?> internal constructor(
    override var feedConfig: FeedConfig,
    private val onRequest: () -> Unit = {}
) : BaseFeedSource<DataType>(feedConfig) {

    private val helper: FeedHelper<DataType> = FeedHelper()

    val feedName: String
        get() = feedConfig.provider.feedName

    internal companion object {

        /**
         * These are shared by every feed and keyed by URL hash; until init runs, getters return
         * null and setters do nothing.
         */
        private var modifiedDates: SharedPreferences? = null
        private var eTags: SharedPreferences? = null

        /**
         * Inject [SharedPreferences] instances. It must be called before any operation on a [Feed].
         */
        fun init(context: Context) {
            Log.d("AIM", "Feed : init")
            Feed.setModifiedDates(context.getSharedPreferences("ModifiedDates", Context.MODE_PRIVATE))
            Feed.setETags(context.getSharedPreferences("eTags", Context.MODE_PRIVATE))
        }

        fun setETags(eTags: SharedPreferences?) {
            Feed.eTags = eTags
        }

        fun setModifiedDates(modifiedDates: SharedPreferences?) {
            Feed.modifiedDates = modifiedDates
        }
    }

    var task: Deferred<Unit>? = null
    // Capacity 1: send suspends while subscribers still hold an unconsumed result.
    var resultChannel: BroadcastChannel<FeedResult<DataType>> = BroadcastChannel(1)

    open val handlerResult: FeedResult<DataType> = FeedResult()

    override fun getEtagFor(md5Url: String): String? = eTags?.getString(md5Url, null)

    override fun getModifiedDateFor(md5Url: String): String? = modifiedDates?.getString(md5Url, null)

    override fun setEtagFor(md5Url: String, eTag: String) {
        eTags?.apply {
            edit().also { edit ->
                edit.putString(md5Url, eTag)
                // commit writes synchronously, so the calling thread waits for the disk write.
                edit.commit()
            }
        }
    }

    override fun setLastModifiedFor(md5Url: String, httpLastModified: String) {
        modifiedDates?.apply {
            edit().also { edit ->
                edit.putString(md5Url, httpLastModified)
                edit.commit()
            }
        }
    }

    fun openSubscription() = resultChannel.openSubscription()

    /**
     * Starts the feed provider without suspending.
     * Feed results from reading the provider are sent via [Feed.openSubscription].
     */
    open suspend fun startFeedAsync(scope: CoroutineScope): BroadcastChannel<FeedResult<DataType>> {
        // A running feed returns its existing channel instead of starting a second run.
        if (isRunning()) return resultChannel
        // Captured so the caller gets the same channel that is passed to the helper.
        val s = resultChannel

        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The launched coroutine starts undispatched, so the task is assigned before launch
            // returns and isRunning() is true for the next call.
            task = helper.start(
                this,
                s,
                feedConfig.provider,
                this@Feed,
                feedConfig,
                handlerResult = handlerResult,
                onRequest = onRequest
            )
            task?.await()
        }
        return s
    }

    /**
     * Starts the feed provider and suspends until the feed provider stopping reading.
     */
    open suspend fun startFeedSync(scope: CoroutineScope): FeedResult<DataType> {

        // There is no isRunning() check here; any current task reference is replaced.
        task = helper.start(
            scope,
            resultChannel,
            feedConfig.provider,
            this,
            feedConfig,
            handlerResult = handlerResult,
            onRequest = onRequest
        )
        task?.await()
        // The same handlerResult object that was passed to the helper.
        return handlerResult
    }

    /**
     * Starts the feed in the calling coroutine's scope. Results are sent via [Feed.openSubscription].
     */
    suspend fun start() {
        startFeedAsync(CoroutineScope(coroutineContext))
    }

    /**
     * Reads the feed once and returns its data, or null when it could not be read.
     */
    suspend fun load(): DataType? = startFeedSync(CoroutineScope(coroutineContext)).data

    /**
     * Stops the feed provider from reading feeds.
     */
    open fun stopFeed() = stopFeed(null)

    private fun stopFeed(reason: Throwable?) {

        // The public stopFeed passes null, so only the plain message is logged.
        reason?.also {
            logInfoWithThrowable(this, reason, "stopFeed")
        } ?: run {
            logInfo(this, "stopFeed")
        }

        handlerResult.data = null
        helper.stop()

        task?.cancel()

        // Cleared after cancelling so isRunning() turns false and the feed can be started again.
        task = null
    }

    fun isRunning() = task != null
}
