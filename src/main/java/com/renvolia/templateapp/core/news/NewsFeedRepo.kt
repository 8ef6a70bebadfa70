/*
 * Keeps each station's news feeds and their items in memory and publishes the items as LiveData.
 * init walks the startup data, creates a NewsFeed for each feed of each RSS feature, and splits
 * the feeds per station into startup and deferred lists. createFeed launches one IO coroutine per
 * feed, and each successful result goes to two merge methods: one keeps items unsorted, the other
 * sorts them newest first, and both update the per-feed and per-feature LiveData. Search and
 * notification feeds are built on demand, kept in feedSearchMap and feedNewsItemMap, and also
 * report every result to a callback. init must run before the getters and observer methods find
 * anything, and clearDown stops every feed and empties the held items.
 */
package com.renvolia.templateapp.core.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.ContentFeedImage
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import feed.FeedConfig
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import resources.BundledResources
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

object NewsFeedRepo {

    /**
     * Filled by init with an entry for each station id, and read by getFeaturesForStation and
     * getNewsItemsForStation.
     */
    private var featuresByStationId = HashMap<String, List<Startup.Station.Feature>>()
    /**
     * Every feed init created for a station, in feature and feed order; the startup and deferred
     * maps split these same NewsFeed objects between them.
     */
    private val feedsByStationId = HashMap<String, ArrayList<NewsFeed>>()
    private val startupFeedsByStationId = HashMap<String, ArrayList<NewsFeed>>()
    private val startupDeferredFeedsByStationId = HashMap<String, ArrayList<NewsFeed>>()

    /**
     * Search and notification feeds by id. They are added before their station is looked up, so
     * getSearchFeed also returns feeds that failed at once.
     */
    private val feedSearchMap = HashMap<String, Startup.Station.Feed>()

    // Live data for the list of NewsItems associated with a NewsFeed
    internal val feedSortedNewsItemMap = HashMap<String, MutableLiveData<List<NewsItem>>>()
    /**
     * Keyed by feed id. Regular feeds store items in the order the feed delivered them, while
     * search and notification feeds store them sorted newest first; clearDown removes every entry.
     */
    internal val feedNewsItemMap = HashMap<String, MutableLiveData<List<NewsItem>>>()

    /**
     * One LiveData per feature id holding all of that feature's items newest first, rebuilt on
     * every feed result.
     */
    private val featureSortedNewsItemMap = HashMap<String, MutableLiveData<List<NewsItem>>>()
    /**
     * Maps feature id to feed id to that feed's latest sorted items; a new result for a feed
     * replaces its earlier list rather than adding to it.
     */
    private val featureFeedSortedNewsItemMap = HashMap<String, HashMap<String, List<NewsItem>>>()
    /**
     * Called from each feed's IO coroutine, so it locks on NewsFeedRepo around the shared
     * HashMaps. It sorts the feed's items, posts them, stores them under the feature and then
     * re-sorts the union of all the feature's feeds. For example, feed A with dates 5 and 1 and
     * feed B with date 3 give the feature 5, 3, 1.
     */
    @Synchronized
    private fun generateFeatureSortedNewsItemsMap(
        featureId: String,
        feedId: String,
        feedNewsItems: List<NewsItem>
    ) {
        val sortedFeedNewsItems = feedNewsItems.sortedByDescending { it.publishDateMs }
        // postValue delivers on the main thread; if several posts arrive before it runs, observers
        // see only the last one.
        feedSortedNewsItemMap[feedId]?.postValue(sortedFeedNewsItems.toMutableList())

        // Creates the feature's inner map on first use, because it exists only for feature ids
        // that init registered.
        featureFeedSortedNewsItemMap[featureId]?.apply { put(feedId, sortedFeedNewsItems) }
            ?: featureFeedSortedNewsItemMap.put(featureId, hashMapOf(Pair(feedId, sortedFeedNewsItems)))

        val allFeaturesNewsItems = featureFeedSortedNewsItemMap[featureId]?.flatMap { it.value }

        val sortedAllFeaturesNewsItems =
            allFeaturesNewsItems?.sortedByDescending { it.publishDateMs } ?: emptyList()
        // A feature without LiveData gets a new one created with this list as its initial value.
        featureSortedNewsItemMap[featureId]?.postValue(sortedAllFeaturesNewsItems)
            ?: featureSortedNewsItemMap.put(featureId, MutableLiveData(sortedAllFeaturesNewsItems))
    }

    /**
     * Same structure as the sorted maps, but the feature list concatenates the feeds' items in
     * HashMap iteration order, so it has no defined order across feeds.
     */
    private val featureNewsItemMap = HashMap<String, MutableLiveData<List<NewsItem>>>()
    private val featureFeedNewsItemMap = HashMap<String, HashMap<String, List<NewsItem>>>()
    /**
     * Unsorted counterpart of generateFeatureSortedNewsItemsMap under the same lock; each call
     * replaces the feed's entry and republishes the feature's whole list.
     */
    @Synchronized
    private fun generateFeatureNewsItemsMap(
        featureId: String,
        feedId: String,
        feedNewsItems: List<NewsItem>
    ) {
        feedNewsItemMap[feedId]?.postValue(feedNewsItems.toMutableList())

        featureFeedNewsItemMap[featureId]?.apply { put(feedId, feedNewsItems) }
            ?: featureFeedNewsItemMap.put(featureId, hashMapOf(Pair(feedId, feedNewsItems)))

        val allFeaturesNewsItems =
            featureFeedNewsItemMap[featureId]?.flatMap { it.value } ?: emptyList()
        featureNewsItemMap[featureId]?.postValue(allFeaturesNewsItems)
            ?: featureNewsItemMap.put(featureId, MutableLiveData(allFeaturesNewsItems))
    }

    private fun getFeatures(appStation: Startup.Station): List<Startup.Station.Feature> {
        // Keeps only RSS features; a station with null features yields an empty list.
        return appStation.features?.filter { it.type == Startup.FeatureType.RSS } ?: ArrayList()
    }

    /**
     * Stops every created feed and empties the stored items. It sets LiveData values directly, and
     * LiveData requires the main thread for that, so this must be called there.
     */
    @Synchronized
    fun clearDown() {
        featuresByStationId.clear()
        feedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }
        startupFeedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }
        startupDeferredFeedsByStationId.entries.forEach { entry ->
            entry.value.forEach { feed -> feed.stopFeed() }
            entry.value.clear()
        }

        // Clearing the values view removes every entry from the map, so later posts for these feed
        // ids do nothing until init or a search adds them again.
        feedNewsItemMap.values.clear()
        // Feature entries and their LiveData objects remain; only their stored feed lists are
        // emptied, and their values become null, so observers receive null.
        featureFeedNewsItemMap.forEach { it.value.values.clear() }
        featureNewsItemMap.forEach { it.value.value = null }

        feedSortedNewsItemMap.values.clear()
        featureFeedSortedNewsItemMap.forEach { it.value.values.clear() }
        featureSortedNewsItemMap.forEach { it.value.value = null }
    }

    fun createFeed(
        station: Startup.Station,
        feature: Startup.Station.Feature,
        feed: Startup.Station.Feed
    ): NewsFeed? {

        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id
        if (featureId == null || feedId == null || stationId == null) return null

        val featureTitle = feature.title
        val feedTitle = feed.title
        val feedUrl = feed.url ?: return null

        // feed.url must be well formed. The URL constructor throws MalformedURLException, which is
        // not caught here and reaches the caller.
        val url = URL(feedUrl)
        val replacedUrl = url.replaceUrlPlaceholders()

        val contentImage = ContentFeedImage(stationId, featureId, feedId)

        // -1 is used when the feed image has no resource id.
        val priority = contentImage.getResourceId() ?: -1
        val httpFeedConfig =
            HttpFeedConfig(
                "$featureTitle : $feedTitle NewsFeed",
                replacedUrl,
                priority
            )

        // Null when there is no resource map or no entry under the image's resource name.
        val bRes = BundledResources.resourceMap?.let { it[contentImage.getResourceName()] }

        val feedConfig =
            FeedConfig(
                provider = RemoteFeedLoader(httpFeedConfig),
                bundledResource = bRes
            )

        val newsFeed = NewsFeed(station, feature, feed, feedConfig)

        // Each feed gets its own coroutine outside any lifecycle scope. Unlike the search paths,
        // it subscribes without calling startFeedAsync, and consume cancels the channel when the
        // loop ends or throws.
        CoroutineScope(Dispatchers.IO).launch {
            newsFeed.openSubscription().consume {
                for (result in this) {
                    // success is nullable, so a null value counts as a failure.
                    if (result.success == true) {
                        logInfo(
                            this@launch,
                            "$featureTitle : $feedTitle NewsFeed refreshed successfully"
                        )

                        result.data?.let { feedNewsItems ->
                            feedNewsItems.toList().also { newsItemsList ->
                                logDebug(
                                    newsItemsList,
                                    "num of items : ${newsItemsList.size}"
                                )
                                // Both merges run for every successful result, the unsorted one
                                // first; a successful result with null data changes nothing.
                                generateFeatureNewsItemsMap(featureId, feedId, newsItemsList)
                                generateFeatureSortedNewsItemsMap(featureId, feedId, newsItemsList)
                            }
                        }
                    } else {
                        val feedError = result.error
                        if (feedError != null) {
                            logErrorWithThrowable(
                                feedError,
                                feedError,
                                "Problem loading $featureTitle : $feedTitle NewsFeed"
                            )
                        }

                        // Only one of the two log calls runs: with the throwable when the result
                        // carries an error, otherwise as a plain message.
                        if (feedError == null) logError(
                            this@launch,
                            "Problem loading $featureTitle : $feedTitle NewsFeed"
                        )
                    }
                }
            }
        }

        return newsFeed
    }

    /**
     * Null for a station that init has not seen.
     */
    fun getFeaturesForStation(stationId: String): List<Startup.Station.Feature>? {
        return featuresByStationId[stationId]
    }

    fun getFeedsForStation(stationId: String): List<NewsFeed>? {
        return feedsByStationId[stationId]
    }

    /**
     * Scans a snapshot of the feed's current LiveData value, which can lag a pending postValue. It
     * returns null for an unknown feed, a feed with no value yet, or no match; an item with a null
     * id never matches.
     */
    fun getNewsItemForId(feedId: String?, id: String?): NewsItem? {
        feedNewsItemMap[feedId]?.value?.toList()?.forEach { item ->
            if (item.id?.equals(id) == true) {
                return item
            }
        }
        return null
    }
    /**
     * Concatenates the current value of every feed's LiveData, search and notification feeds
     * included, in HashMap order; feeds with no value add nothing.
     */
    fun getNewsItems(): List<NewsItem> {
        val newsItems: ArrayList<NewsItem> = arrayListOf()
        feedNewsItemMap.entries.forEach {
            val feedItems = it.value.value ?: emptyList()
            newsItems.addAll(feedItems)
        }
        return newsItems
    }
    /**
     * Empty when the feature is unknown or has no value yet.
     */
    fun getNewsItemsForFeature(featureId: String): List<NewsItem> {
        return featureNewsItemMap[featureId]?.value ?: emptyList()
    }
    /**
     * Returns the LiveData itself so the caller can observe later results; null for an unknown
     * feed or after clearDown.
     */
    fun getNewsItemsForFeed(feedId: String): MutableLiveData<List<NewsItem>>? {
        return feedNewsItemMap[feedId]
    }
    /**
     * For each feature listed for the station, adds every feed list stored for it in
     * featureFeedNewsItemMap, unsorted.
     */
    fun getNewsItemsForStation(stationId: String): List<NewsItem> {
        val newsItems: ArrayList<NewsItem> = arrayListOf()
        featuresByStationId[stationId]?.forEach { f ->
            featureFeedNewsItemMap[f.id]?.let {
                newsItems.addAll(it.values.flatten())
            }
        }
        return newsItems
    }
    fun getSearchFeed(id: String): Startup.Station.Feed? {
        return feedSearchMap[id]
    }
    fun getSortedNewsItemsForFeature(featureId: String): List<NewsItem> {
        return featureSortedNewsItemMap[featureId]?.value ?: emptyList()
    }
    fun getStartupDeferredFeedsForStation(stationId: String): List<NewsFeed>? {
        return startupDeferredFeedsByStationId[stationId]
    }
    fun getStartupFeedsForStation(stationId: String): List<NewsFeed>? {
        return startupFeedsByStationId[stationId]
    }

    fun hasNewsItemsForFeature(featureId: String): Boolean {
        // False for an unknown feature, and true once any of its feeds has stored a non-empty
        // list.
        return featureFeedNewsItemMap[featureId]?.any { it.value.isNotEmpty() } ?: false
    }

    /**
     * Builds all per-station state from the startup data. A null or empty station list returns
     * early and leaves the maps as they were.
     */
    fun init(startup: Startup) {
        logDebug(this, "init")

        val stations = startup.stations
        if (stations.isNullOrEmpty()) return
        stations.forEach { station ->

            station.stationId?.let { stationId ->
                val features = getFeatures(station)

                featuresByStationId[stationId] = arrayListOf()

                val stationFeeds: ArrayList<NewsFeed> = arrayListOf()

                val startupStationFeeds: ArrayList<NewsFeed> = arrayListOf()
                val startupDeferredStationFeeds: ArrayList<NewsFeed> = arrayListOf()

                features.forEach { feature ->
                    var featureFeedCount = 0

                    feature.id?.let {
                        // Every feature and feed id gets fresh LiveData here, replacing any
                        // earlier instance, so observers attached before a repeated init stay on
                        // the old object.
                        featureSortedNewsItemMap[it] = MutableLiveData()
                        featureNewsItemMap[it] = MutableLiveData()
                        featureFeedSortedNewsItemMap[it] = hashMapOf()
                        featureFeedNewsItemMap[it] = hashMapOf()
                    }

                    feature.feeds?.forEach {

                        it.id?.let {
                            feedSortedNewsItemMap[it] = MutableLiveData()
                            feedNewsItemMap[it] = MutableLiveData()
                        }

                        // Each accepted feed starts its coroutine here during init, whether it
                        // lands in the startup list or the deferred list; feeds that createFeed
                        // rejects are in neither.
                        this@NewsFeedRepo.createFeed(station, feature, it)?.let { newsFeed ->
                            stationFeeds.add(newsFeed)
                            // The count is the feature's, taken with this feed. With
                            // numFeedsToLoadAtStartup = 3, the feature's first three feeds go to the
                            // startup list and every later one is deferred.
                            if (++featureFeedCount <= feature.numFeedsToLoadAtStartup) {
                                startupStationFeeds.add(newsFeed)
                            } else {
                                startupDeferredStationFeeds.add(newsFeed)
                            }
                        }
                    }
                }

                // Replaces any lists an earlier init stored for this station.
                feedsByStationId[stationId] = stationFeeds
                startupFeedsByStationId[stationId] = startupStationFeeds
                startupDeferredFeedsByStationId[stationId] = startupDeferredStationFeeds
            }
        }
    }

    /**
     * Runs a one-off search against the feature's searchUrl and returns the temporary feed at
     * once. callback gets null synchronously for an unknown station or feature; otherwise it is
     * called once for each result.
     */
    fun startNewsSearch(
        stationId: String,
        featureId: String,
        query: String,
        callback: (List<NewsItem>?) -> Unit
    ): Startup.Station.Feed {
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)

        // Create temp feed but don't add to StartupFeedRepo
        val searchFeed = Startup.Station.Feed()
        // The id keys both feedSearchMap and feedNewsItemMap for this search.
        searchFeed.id = "search_${System.currentTimeMillis()}"
        searchFeed.title = query
        // The URL-encoded query text replaces #QUERY#. The url stays null when the feature or its
        // searchUrl is missing.
        searchFeed.url = feature?.searchUrl?.replace("#QUERY#", URLEncoder.encode(query, "UTF-8"))

        // Create a search id to track search in map
        feedSearchMap[searchFeed.id ?: ""] = searchFeed

        // The feed stays in feedSearchMap even after this early failure.
        if (station == null || feature == null) {
            callback(null)
            searchFeed.failed = true
            return searchFeed
        }

        val featureTitle = feature.title
        val feedTitle = searchFeed.title

        // A malformed URL falls back to the unreplaced string. If the url is null the callback gets
        // null and the feed is marked failed, as for an unknown station or feature.
        val replacedUrl = try {
            URL(searchFeed.url).replaceUrlPlaceholders()
        } catch (me: MalformedURLException) {
            logWarnWithThrowable(this, me, "Could not apply dynamic url parameters")
            searchFeed.url ?: run {
                callback(null)
                searchFeed.failed = true
                return searchFeed
            }
        }

        val httpFeedConfig =
            HttpFeedConfig(
                "$featureTitle : search $feedTitle search NewsFeed",
                replacedUrl
            )

        val feedConfig = FeedConfig(provider = RemoteFeedLoader(httpFeedConfig))
        val newsFeed = NewsFeed(station, feature, searchFeed, feedConfig)

        // Create a Mutable livedata to track feed items
        feedNewsItemMap[searchFeed.id ?: ""] = MutableLiveData()

        // Unlike createFeed, the feed is given this coroutine's scope through startFeedAsync, and
        // results are read from the object that call returns.
        CoroutineScope(Dispatchers.IO).launch {
            val sub = newsFeed.startFeedAsync(this)
            sub.openSubscription().consume {
                for (result in this) {
                    // failed reflects only the latest result, so a later success clears an earlier
                    // failure.
                    searchFeed.failed = result.success != true
                    // On failure the callback gets whatever data the result carries; on success it
                    // gets the sorted list instead.
                    var feedItems: List<NewsItem>? = result.data
                    if (result.success == true) {
                        logInfo(this@launch, "$featureTitle : $feedTitle NewsFeed refreshed successfully")
                        result.data?.let { feedNewsItems ->
                            feedNewsItems.toList().also { newsItemsList ->
                                logDebug(
                                    newsItemsList,
                                    "num of items : ${newsItemsList.size}"
                                )
                                val sortedFeedNewsItems =
                                    newsItemsList.sortedByDescending { it.publishDateMs }
                                feedNewsItemMap[searchFeed.id]?.postValue(
                                    sortedFeedNewsItems.toMutableList())
                                feedItems = sortedFeedNewsItems
                            }
                        }
                    } else {
                        val feedError = result.error
                        if (feedError != null) {
                            logErrorWithThrowable(
                                feedError,
                                feedError,
                                "Problem loading $featureTitle : search $feedTitle NewsFeed"
                            )
                        }

                        if (feedError == null) logError(
                            this@launch,
                            "Problem loading $featureTitle : search $feedTitle NewsFeed"
                        )
                    }

                    // Runs on an IO thread for each result, not on the main thread.
                    callback(feedItems)
                }
            }
        }

        return searchFeed
    }

    /**
     * observeForever keeps the observer until stopObservingNewsItemsForFeature removes it, and it
     * must be called on the main thread; an unknown feature id registers nothing.
     */
    fun startObservingNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: String
    ) {
        featureNewsItemMap[featureId]?.observeForever(observer)
    }

    /**
     * Sorted counterpart; pair it with stopObservingSortedNewsItemsForFeature.
     */
    fun startObservingSortedNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: String
    ) {
        featureSortedNewsItemMap[featureId]?.observeForever(observer)
    }

    /**
     * Follows the same flow as startNewsSearch for a URL from a notification. The given id serves
     * as feature id, feed id and map key, and a fixed-title feature is built here instead of being
     * looked up on the station.
     */
    fun startRSSFeedFromNotification(
        id: String,
        stationId: String,
        feedUrl: String,
        callback: (List<NewsItem>?) -> Unit
    ): Startup.Station.Feed {
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = Startup.Station.Feature()
        feature.id = id
        feature.title = "RSSNotificationFeature"

        // Create temp feed but don't add to StartupFeedRepo
        val feed = Startup.Station.Feed()
        feed.id = id
        feed.title = "RSSNotificationFeed"
        feed.url = feedUrl

        // Create a search id to track search in map
        feedSearchMap[id] = feed

        if (station == null) {
            callback(null)
            feed.failed = true
            return feed
        }

        // Unlike startNewsSearch, a malformed feedUrl is not caught here and throws out of this
        // method.
        val replacedUrl = URL(feed.url).replaceUrlPlaceholders()

        val httpFeedConfig =
            HttpFeedConfig(
                "RSSNotification NewsFeed",
                replacedUrl
            )

        val feedConfig = FeedConfig(provider = RemoteFeedLoader(httpFeedConfig))
        val newsFeed = NewsFeed(station, feature, feed, feedConfig)

        // Create a Mutable livedata to track feed items
        feedNewsItemMap[feed.id ?: ""] = MutableLiveData()

        CoroutineScope(Dispatchers.IO).launch {
            val sub = newsFeed.startFeedAsync(this)
            sub.openSubscription().consume {
                for (result in this) {
                    feed.failed = result.success != true
                    var feedItems: List<NewsItem>? = result.data
                    if (result.success == true) {
                        logInfo(this@launch, "RSSNotification NewsFeed refreshed successfully")
                        result.data?.let { feedNewsItems ->
                            feedNewsItems.toList().also { newsItemsList ->
                                logDebug(
                                    newsItemsList,
                                    "num of items : ${newsItemsList.size}"
                                )
                                val sortedFeedNewsItems =
                                    newsItemsList.sortedByDescending { it.publishDateMs }
                                feedNewsItemMap[feed.id]?.postValue(
                                    sortedFeedNewsItems.toMutableList())
                                feedItems = sortedFeedNewsItems
                            }
                        }
                    } else {
                        val feedError = result.error
                        if (feedError != null) {
                            logErrorWithThrowable(
                                feedError,
                                feedError,
                                "Problem loading RSSNotification NewsFeed"
                            )
                        }

                        if (feedError == null) logError(this@launch, "Problem loading RSSNotification NewsFeed")
                    }

                    callback(feedItems)
                }
            }
        }

        return feed
    }

    /**
     * Acts on the LiveData currently stored for the feature; once init has replaced it, an
     * observer added earlier stays on the old instance.
     */
    fun stopObservingNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: String
    ) {
        featureNewsItemMap[featureId]?.removeObserver(observer)
    }

    /**
     * Sorted counterpart of stopObservingNewsItemsForFeature, with the same main-thread and
     * replacement rules.
     */
    fun stopObservingSortedNewsItemsForFeature(
        observer: Observer<List<NewsItem>>,
        featureId: String
    ) {
        featureSortedNewsItemMap[featureId]?.removeObserver(observer)
    }
}
