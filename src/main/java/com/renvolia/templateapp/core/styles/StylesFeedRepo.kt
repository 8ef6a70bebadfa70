/*
 * Holds one shared styles feed and the latest parsed Styles, and hands out light or dark styles
 * with a built-in default as fallback. init builds a remote loader from the config's styles URL
 * and credentials. It pairs that loader with the bundled styles.json in a disk-then-network feed.
 * It then starts a main-thread coroutine that copies each successful result into styles. cleanUp
 * stops the feed and clears both fields, so getStyle returns the default until init runs again.
 */
package com.renvolia.templateapp.core.styles

import app.adverts.contract.AdConfigStore
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.LoadingStrategy
import feed.http.FeedConfig as RemoteFeedConfig
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import resources.BundledResources

object StylesFeedRepo {
    // Feed
    var feed: StylesFeed? = null
        private set

    // Styles
    var styles: Styles? = null
    val defaultStyle = Styles.StyleDefault()

    /**
     * Exposed to Java as defaultStyleOf, so it does not clash with the getter Kotlin generates for
     * defaultStyle.
     */
    @JvmName("defaultStyleOf")
    fun getDefaultStyle(): Styles.Style = defaultStyle

    /**
     * stopFeed has to run before feed is set to null, because stopFeed reaches the feed through
     * that field.
     */
    fun cleanUp() {
        stopFeed()
        feed = null
        styles = null
    }

    /**
     * Only DARK picks the dark style; every other type gets light. A null styles or a missing
     * entry falls back to defaultStyle.
     */
    fun getStyle(styleType: Startup.StyleType): Styles.Style {
        return if (styleType == Startup.StyleType.DARK) {
            styles?.dark ?: defaultStyle
        } else {
            styles?.light ?: defaultStyle
        }
    }

    fun init(config: AdConfigStore, username: String, password: String) {
        logDebug(this@StylesFeedRepo, "init")

        // A missing lookup gives an empty URL rather than failing here.
        val url = config.lookup("api", "styles") ?: ""

        val remoteConfig = RemoteFeedConfig(
            feedName = "StylesFeed",
            url = url,
            headerBuilder = RequestHeaders(
                username = username,
                password = password,
                contentType = "application/json"
            )
        )

        val loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK

        val provider = RemoteFeedLoader(remoteConfig)

        val feedConfig = FeedConfig(
            provider = provider,
            bundledResource = BundledResources.resourceMap?.get("styles.json"),
            loadingStrategy = loadingStrategy
        )

        feed = StylesFeed(feedConfig)

        // The coroutine returns at once if feed is null. consumeEach keeps running while the
        // subscription stays open, and a failed result leaves the previous styles in place.
        CoroutineScope(Dispatchers.Main).launch feedData@{
            // get data subscription
            val sub = (feed?.openSubscription() ?: return@feedData)

            // consume styles data
            sub.consumeEach { feedResult ->
                if (feedResult.success == true) {
                    logInfo(this@feedData, "Styles feed refreshed successfully")
                    styles = feedResult.data as Styles?
                } else {
                    feedResult.error?.let {
                        logErrorWithThrowable(
                            it,
                            it,
                            "Problem loading styles feed"
                        )
                    } ?: logError(this@feedData, "Problem loading styles feed")
                }
            }
        }
    }

    fun stopFeed() {
        feed?.stopFeed()
    }
}
