/*
 * Holds the app's localised strings in a process-wide singleton. init builds a language feed that
 * loads from disk first and then the network, and a background coroutine copies each successful
 * result into languages. Lookups pair that data with the selected language code and fall back to
 * default strings when nothing matches. cleanUp stops the feed and resets all state, so init must
 * run again before new data arrives.
 */
package com.renvolia.templateapp.core.languages

import app.adverts.contract.AdConfigStore
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor
import feed.FeedConfig
import feed.LoadingStrategy
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import resources.BundledResources

object LanguagesFeedRepo {

    /**
     * Defaults to "en"; a change takes effect on the next strings lookup without reloading the
     * feed.
     */
    private var languageCode: String = "en"
    var languages: Languages? = null
    var feed: LanguagesFeed? = null
        private set

    fun setLanguageCode(languageCode: String) {
        logDebug(this, "setLanguageCode($languageCode)")
        this.languageCode = languageCode
    }

    /**
     * Returns the default strings when no feed data has loaded yet or getLanguage finds no entry,
     * e.g. code "xx" when only "en" was loaded.
     */
    fun getStrings(): Languages.Language.Strings {
        val language = languages?.getLanguage(languageCode)
        return language?.strings ?: Languages.DEFAULT_STRINGS
    }

    val strings: Languages.Language.Strings
        /**
         * The JVM name avoids a clash with the getStrings() function, which this property's getter
         * would otherwise also compile to.
         */
        @JvmName("currentStrings") get() = getStrings()

    fun init(
        config: AdConfigStore,
        username: String,
        password: String

    ) {
        logDebug(this, "init")
        val requestConfig =
            HttpFeedConfig(
                feedName = "LanguagesFeed",
                url = config.lookup("api", "languages") ?: "",
                headerBuilder = RequestHeaders(
                    username = username,
                    password = password,
                    contentType = "application/json"
                ),
            )

        val provider = RemoteFeedLoader(feedConfig = requestConfig)
        val bundledResource: AIMBundledResourceDescriptor? =
            BundledResources.resourceMap?.get("languages.json")
        val feedConfig = FeedConfig(
            loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
            provider = provider,
            bundledResource = bundledResource
        )
        feed = LanguagesFeed(feedConfig)

        // Each emitted result replaces languages only on success; a null or false success flag
        // keeps the previous data and logs the error when one is present.
        CoroutineScope(Dispatchers.Default).launch {
            val channel = feed?.openSubscription() ?: return@launch
            channel.consumeEach { res ->
                if (res.success == true) {
                    logInfo(this, "Languages feed refreshed successfully")
                    languages = res.data
                } else {
                    res.error?.also {
                        logErrorWithThrowable(it, it, "Problem loading languages feed")
                    } ?: logError(this, "Problem loading languages feed")
                }
            }
        }

    }

    fun stopFeed() {
        feed?.stopFeed()
    }

    fun cleanUp() {
        stopFeed()
        feed = null
        languages = null
        languageCode = "en"
    }

}
