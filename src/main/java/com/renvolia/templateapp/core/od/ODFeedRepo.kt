/*
 * Keeps on-demand feed items for each station, feature and feed, built from the station list given
 * to init. init registers the ON_DEMAND features, creates an ODFeed per feed through createFeed,
 * and splits those feeds into startup and deferred lists by each feature's
 * numFeedsToLoadAtStartup. Each ODFeed's updates are consumed on an IO coroutine; a successful
 * list is handed to DownloadManager, then regrouped per feed and per feature, both unsorted and
 * sorted newest first. The results sit in LiveData that callers read or observe until clearDown
 * stops the feeds and empties the state.
 */
package com.renvolia.templateapp.core.od

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.download2.DownloadManager
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import feed.FeedConfig as FeedResourceConfig
import feed.http.FeedConfig
import feed.http.RemoteFeedLoader
import resources.BundledResources
import station.artwork.ContentFeedImage
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL

object ODFeedRepo {


    /**
     * Keyed by stationId; holds only the features that getFeatures lets through, so feature
     * lookups per station never see other feature types.
     */
    private val featuresByStationId = HashMap<String, MutableList<Startup.Station.Feature>>()

    private val feedsByStationId = HashMap<String, ArrayList<ODFeed>>()

    private val startupFeedsByStationId = HashMap<String, ArrayList<ODFeed>>()
    private val startupDeferredFeedsByStationId = HashMap<String, ArrayList<ODFeed>>()

    private var allPodcastsSorted = mutableListOf<ODItem>()
    /**
     * Feed-level and feature-level LiveData holding the same items newest first; the unsorted
     * counterparts follow below.
     */
    private val feedSortedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featureSortedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    /**
     * featureId to (feedId to items), so a feature's combined list can be rebuilt whenever one of
     * its feeds reloads.
     */
    private val featureFeedSortedPodcastMap = HashMap<String, HashMap<String, List<ODItem>>>()
    private val feedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featurePodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featureFeedPodcastMap = HashMap<String, HashMap<String, List<ODItem>>>()
    /**
     * Newest item across every feed, by publishDateMs, as recomputed after each sorted update.
     */
    private val latestPodcast = MutableLiveData<ODItem>()

    /**
     * Runs on the IO coroutine of whichever feed updated; synchronizing on the object stops two
     * feeds of one feature from rebuilding the shared maps at the same time. The feature list is a
     * plain flatten of the per-feed lists, in HashMap order.
     */
    @Synchronized
    private fun generateFeaturePodcastMap(
        featureId: String,
        feedId: String,
        list: List<ODItem>
    ) {
        // The safe call skips feeds that have no LiveData entry, which is the case for every feed
        // after clearDown until init runs again.
        feedPodcastMap[feedId]?.postValue(list.toMutableList())
        val feedMap = featureFeedPodcastMap.getOrPut(featureId) { HashMap() }
        feedMap[feedId] = list
        val items = feedMap.values.flatten()
        val featurePodMapList = featurePodcastMap[featureId]
        // init does not create featurePodcastMap entries, so the first successful load of a
        // feature creates its LiveData here and later loads post to it.
        if (featurePodMapList != null) {
            featurePodMapList.postValue(items)
        } else {
            featurePodcastMap[featureId] = MutableLiveData(items)
        }
    }

    @Synchronized
    private fun generateFeatureSortedPodcastMap(
        featureId: String,
        feedId: String,
        list: List<ODItem>
    ) {
        // Newest first; equal publishDateMs values keep their feed order because the sort is
        // stable.
        val items = list.sortedByDescending { it.publishDateMs }
        feedSortedPodcastMap[feedId]?.postValue(items.toMutableList())
        val feedMap = featureFeedSortedPodcastMap.getOrPut(featureId) { HashMap() }
        feedMap[feedId] = items
        val itemsFlat = feedMap.values.flatten().sortedByDescending { it.publishDateMs }
        val featurePodMapList = featureSortedPodcastMap[featureId]
        if (featurePodMapList != null) {
            featurePodMapList.postValue(itemsFlat)
        } else {
            featureSortedPodcastMap[featureId] = MutableLiveData(itemsFlat)
        }

        // Rebuilds the list over every feed, not just this feature's. postValue is applied later
        // on the main thread, so the current feed's freshly sorted items are taken directly rather
        // than from its LiveData value, which may still hold the previous list.
        val allItems = mutableListOf<ODItem>()
        feedSortedPodcastMap.forEach { (id, pubList) ->
            val pubs = if (id == feedId) items else pubList.value ?: emptyList()
            allItems.addAll(pubs)
        }
        allPodcastsSorted = allItems.sortedByDescending { it.publishDateMs }.toMutableList()
        // An empty result leaves latestPodcast at its previous value.
        if (allPodcastsSorted.isNotEmpty()) {
            latestPodcast.postValue(allPodcastsSorted[0])
        }
    }

    /**
     * Features with no type match or a null features list give an empty list, never null.
     */
    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        val list: MutableList<Startup.Station.Feature> = ArrayList()
        station.features?.filter { it.type == Startup.FeatureType.ON_DEMAND }
            ?.toCollection(list)
        return list
    }

    /**
     * Stops all feeds and clears all lists and maps
     */
    @Synchronized
    fun clearDown() {
        featuresByStationId.forEach { it.value.clear() }
        feedsByStationId.forEach {
            it.value.forEach { feed ->
                feed.stopFeed()
            }
            it.value.clear()
        }
        startupFeedsByStationId.forEach {
            it.value.forEach { feed ->
                feed.stopFeed()
            }
            it.value.clear()
        }
        startupDeferredFeedsByStationId.forEach {
            it.value.forEach { feed ->
                feed.stopFeed()
            }
            it.value.clear()
        }
        feedPodcastMap.values.clear()
        featureFeedPodcastMap.forEach { it.value.values.clear() }
        featurePodcastMap.forEach { it.value.value = null }
        feedSortedPodcastMap.values.clear()
        featureFeedSortedPodcastMap.forEach { it.value.values.clear() }
        featureSortedPodcastMap.forEach { it.value.value = null }
        latestPodcast.value = null
        allPodcastsSorted.clear()
    }

    fun createFeed(
        station: Startup.Station,
        feature: Startup.Station.Feature,
        feed: Startup.Station.Feed
    ): ODFeed? {
        // Any missing id or url returns null, and init then skips the feed entirely.
        val stationId = station.stationId ?: return null
        val featureId = feature.id ?: return null
        val feedId = feed.id ?: return null
        val featureTitle = feature.title
        val feedTitle = feed.title
        var fallbackUrl = feed.url ?: return null
        // When the url cannot be parsed, the raw string is used as it is and only a warning is
        // logged.
        try {
            fallbackUrl = URL(fallbackUrl).replaceUrlPlaceholders()
        } catch (e: MalformedURLException) {
            logWarnWithThrowable(
                this,
                e,
                "Could not apply dynamic url parameters"
            )
        }

        val artworkResourceDescriptor =
            ContentFeedImage(stationId, featureId, feedId)
        // When the artwork descriptor has no resource id, the third FeedConfig argument becomes
        // -1.
        val maxRetries = artworkResourceDescriptor.getResourceId() ?: -1
        val feedConfig = FeedConfig(
            "$featureTitle : $feedTitle ODFeed",
            fallbackUrl,
            maxRetries
        )
        val feedLoader = RemoteFeedLoader(feedConfig)

        val feedResource = ODFeed(
            station,
            feature,
            feed,
            FeedResourceConfig(
                provider = feedLoader,
                bundledResource = BundledResources.resourceMap?.get(artworkResourceDescriptor.getResourceName())
            )
        )

        // The collecting coroutine lives in its own scope and ends only when the subscription
        // channel closes; createFeed returns before any update arrives.
        CoroutineScope(Dispatchers.IO).launch {
            feedResource.openSubscription().consumeEach { update ->
                feed.failed = !(update.success ?: false)
                if (update.success == true) {
                    logInfo(this, "$featureTitle : $feedTitle ODFeed refreshed successfully")
                    (update.data as List<ODItem>?)?.let {
                        val items = it.toList()
                        logDebug(items, "num of items : ${items.size}")
                        items.forEach { item ->
                            DownloadManager.addContent(item)
                        }
                        // Unsorted grouping runs before the sorted one, and each takes the object
                        // lock separately, so readers may briefly see one updated without the
                        // other.
                        generateFeaturePodcastMap(featureId, feedId, items)
                        generateFeatureSortedPodcastMap(featureId, feedId, items)
                    }
                } else {
                    update.error?.let {
                        logErrorWithThrowable(
                            it,
                            it,
                            "Problem loading $featureTitle : $feedTitle ODFeed"
                        )
                    } ?: run {
                        logError(
                            this,
                            "Problem loading $featureTitle : $feedTitle ODFeed"
                        )
                    }
                }
            }
        }
        return feedResource
    }

    fun getFeaturesForStation(stationId: String): List<Startup.Station.Feature>? =
        featuresByStationId[stationId]

    fun getFeedsForStation(stationId: String): List<ODFeed>? =
        feedsByStationId[stationId]

    fun getLatestPodcast(): ODItem? =
        latestPodcast.value

    /**
     * Reads the unsorted feed LiveData values, in HashMap order; each value lags until its
     * postValue has been applied.
     */
    fun getODItems(): List<ODItem> {
        val allItems = mutableListOf<ODItem>()
        feedPodcastMap.values.forEach { pubList ->
            val pubs = pubList.value ?: emptyList()
            allItems.addAll(pubs)
        }
        return allItems
    }

    fun getODItemsForFeature(featureId: String): List<ODItem> =
        featurePodcastMap[featureId]?.value ?: emptyList()

    fun getODItemsForFeed(feedId: String): MutableLiveData<List<ODItem>>? =
        feedPodcastMap[feedId]

    fun getODItemsForId(featureId: String, feedId: String): List<ODItem>? =
        featureFeedPodcastMap[featureId]?.get(feedId)

    /**
     * Combines the unsorted per-feed lists of every stored feature of the station; an unknown
     * station gives an empty list.
     */
    fun getODItemsForStation(stationId: String): List<ODItem> {
        val list = mutableListOf<ODItem>()
        val features = featuresByStationId[stationId]
        features?.forEach { feature ->
            featureFeedPodcastMap[feature.id]?.forEach {
                list.addAll(it.value)
            }
        }
        return list
    }

    fun getSortedODItemsForFeature(featureId: String): List<ODItem> =
        featureSortedPodcastMap[featureId]?.value ?: emptyList()

    fun getStartupDeferredFeedsForStation(stationId: String): List<ODFeed>? =
        startupDeferredFeedsByStationId[stationId]

    fun getStartupFeedsForStation(stationId: String): List<ODFeed>? =
        startupFeedsByStationId[stationId]

    /**
     * Feeds that have not loaded yet do not count; true only when at least one of the feature's
     * feeds has a non-empty sorted list.
     */
    fun hasOdItemsFor(featureId: String): Boolean {
        val ids = featureFeedSortedPodcastMap[featureId]
        return ids?.any { it.value.isNotEmpty() } ?: false
    }

    /**
     * Creating feeds here also starts their update coroutines. Re-running init replaces the
     * feature and feed LiveData objects, so observers attached to the old objects stop receiving
     * updates.
     */
    fun init(startup: Startup) {
        logDebug(this, "init")
        val stations = startup.stations
        if (stations.isNullOrEmpty()) return
        stations.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            val features = getFeatures(station)
            featuresByStationId[stationId] = features.toMutableList()
            val feedsList: ArrayList<ODFeed> = ArrayList()
            val feedsToLoadAtStartupList: ArrayList<ODFeed> = ArrayList()
            val feedsToAutoLoadDeferredList: ArrayList<ODFeed> = ArrayList()
            features.forEach { feature ->
                val featureId = feature.id
                var featureFeedCount = 0
                if (featureId != null) {
                    // Feature-level sorted LiveData starts without a value, so
                    // getSortedODItemsForFeature returns an empty list until the first load.
                    featureSortedPodcastMap[featureId] = MutableLiveData()
                    featureFeedSortedPodcastMap[featureId] = hashMapOf()
                    featureFeedPodcastMap[featureId] = hashMapOf()
                }
                feature.feeds?.forEach { feed ->
                    val feedId = feed.id
                    if (feedId != null) {
                        // LiveData is created for any feed with an id, even when createFeed then
                        // returns null for it.
                        feedSortedPodcastMap[feedId] = MutableLiveData()
                        feedPodcastMap[feedId] = MutableLiveData()
                    }
                    val feedResource = this.createFeed(station, feature, feed) ?: return@forEach
                    feedsList.add(feedResource)
                    featureFeedCount++
                    // featureFeedCount counts this feature's feeds so far, including the one just
                    // added. With numFeedsToLoadAtStartup = 3, the first three feeds of the
                    // feature go to the startup list and every later one is deferred.
                    if (featureFeedCount > feature.numFeedsToLoadAtStartup) {
                        feedsToAutoLoadDeferredList.add(feedResource)
                    } else {
                        feedsToLoadAtStartupList.add(feedResource)
                    }
                }
            }
            feedsByStationId[stationId] = feedsList
            startupFeedsByStationId[stationId] = feedsToLoadAtStartupList
            startupDeferredFeedsByStationId[stationId] = feedsToAutoLoadDeferredList
        }
    }

    /**
     * observeForever keeps the observer attached until the matching stop call removes it.
     */
    fun startObservingLatestPodcast(observer: Observer<ODItem>) {
        latestPodcast.observeForever(observer)
    }

    fun startObservingODForFeature(
        observer: Observer<List<ODItem>>,
        featureId: String
    ) {
        // Does nothing if the feature has not completed a successful load yet, because its entry
        // is only created then.
        featurePodcastMap[featureId]?.observeForever(observer)
    }

    fun startObservingSortedODForFeature(
        observer: Observer<List<ODItem>>,
        featureId: String
    ) {
        // Entries exist from init onward for every feature with an id, so this attaches even
        // before any load.
        featureSortedPodcastMap[featureId]?.observeForever(observer)
    }

    fun stopObservingLatestPodcast(observer: Observer<ODItem>) {
        latestPodcast.removeObserver(observer)
    }

    fun stopObservingODForFeature(
        observer: Observer<List<ODItem>>,
        featureId: String
    ) {
        featurePodcastMap[featureId]?.removeObserver(observer)
    }

    fun stopObservingSortedODForFeature(
        observer: Observer<List<ODItem>>,
        featureId: String
    ) {
        featureSortedPodcastMap[featureId]?.removeObserver(observer)
    }

}
