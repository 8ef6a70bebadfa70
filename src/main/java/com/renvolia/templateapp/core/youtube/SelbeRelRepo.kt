/*
 * Builds one SelbeRel per YOUTUBE feed of each station and sorts them, per feature, into startup
 * and deferred lists. Each SelbeRel gets an IO coroutine that consumes its subscription. Every
 * successful result is stored by feed id, merged with the feature's other feeds, and posted to
 * LiveData both as given and sorted newest first. Callers should call init before observing or
 * reading, because init creates the LiveData and maps the later updates post into. clearDown stops
 * every feed and empties the maps.
 */
package com.renvolia.templateapp.core.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import station.artwork.ContentFeedImage
import resources.BundledResources
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object SelbeRelRepo {

    /**
     * Only YOUTUBE-type features, keyed by station id; getYouTubeItemsForStation walks these to
     * gather that station's items.
     */
    private var featuresByStationId = HashMap<String, MutableList<Startup.Station.Feature>>()

    /**
     * Every created SelbeRel for the station; the startup and deferred maps below split the same
     * objects, so one feed appears in exactly one of them.
     */
    private val feedsByStationId = HashMap<String, ArrayList<SelbeRel>>()
    private val startupFeedsByStationId = HashMap<String, ArrayList<SelbeRel>>()
    private val startupDeferredFeedsByStationId = HashMap<String, ArrayList<SelbeRel>>()

    /**
     * One LiveData per feed id, created empty by init; the generate methods only post to entries
     * that already exist here.
     */
    private val feedYouTubeItemMap = HashMap<String, MutableLiveData<List<YouTubeItem>>>()

    private val featureYouTubeItemMap = HashMap<String, MutableLiveData<List<YouTubeItem>>>()
    /**
     * Latest item list per feed within each feature; overwriting a feed's entry before re-merging
     * means a refresh replaces that feed's items instead of adding duplicates.
     */
    private val featureFeedYouTubeItemMap = HashMap<String, HashMap<String, List<YouTubeItem>>>()

    private val feedSortedYouTubeItemMap = HashMap<String, MutableLiveData<List<YouTubeItem>>>()
    private val featureSortedYouTubeItemMap = HashMap<String, MutableLiveData<List<YouTubeItem>>>()
    private val featureFeedSortedYouTubeItemMap = HashMap<String, HashMap<String, List<YouTubeItem>>>()

    /**
     * Both generate methods and getYouTubeItemsForStation share the lock on this object, so a
     * merge cannot interleave with a station read.
     */
    @Synchronized
    private fun generateFeatureSortedYouTubeItemsMap(
        featureId: String,
        feedId: String,
        youTubeItems: List<YouTubeItem>
    ) {
        // Example: publishedMillis 100, 300, 200 becomes 300, 200, 100.
        val sortedYouTubeItems = youTubeItems.sortedByDescending { it.item.publishedMillis }

        feedSortedYouTubeItemMap[feedId]?.postValue(sortedYouTubeItems.toMutableList())

        // MutableMap.set returns Unit, so the put branch runs only when the feature has no map
        // yet, not when the feed id is new.
        featureFeedSortedYouTubeItemMap[featureId]?.set(feedId, sortedYouTubeItems)
            ?: featureFeedSortedYouTubeItemMap.put(
                featureId,
                hashMapOf(feedId to sortedYouTubeItems)
            )

        (featureFeedSortedYouTubeItemMap[featureId]?.let { featureFeeds ->
            ArrayList<YouTubeItem>().also { list ->
                for ((_, feedYouTubeItems) in featureFeeds) {
                    list.addAll(feedYouTubeItems)
                }
            }
        }?.sortedByDescending { it.item.publishedMillis } ?: emptyList<YouTubeItem>()).also {
            // postValue delivers on the main thread later, so a read of
            // getSortedYouTubeItemsForFeature straight after may still see the older list.
            featureSortedYouTubeItemMap[featureId]?.postValue(it) ?: featureSortedYouTubeItemMap.put(
                featureId,
                MutableLiveData(it)
            )
        }
    }

    @Synchronized
    private fun generateFeatureYouTubeItemsMap(
        featureId: String,
        feedId: String,
        youTubeItems: List<YouTubeItem>
    ) {
        // Merged feature list keeps HashMap order across feeds and each feed's order within it; no
        // sorting here.
        feedYouTubeItemMap[feedId]?.postValue(youTubeItems.toMutableList())

        featureFeedYouTubeItemMap[featureId]?.set(feedId, youTubeItems) ?: featureFeedYouTubeItemMap.put(
            featureId,
            hashMapOf(feedId to youTubeItems)
        )

        (featureFeedYouTubeItemMap[featureId]?.let { featureFeeds ->
                ArrayList<YouTubeItem>().also { list ->
                    for ((_, feedYouTubeItems) in featureFeeds) {
                        list.addAll(feedYouTubeItems)
                    }
                }
            } ?: emptyList<YouTubeItem>()).also {
                featureYouTubeItemMap[featureId]?.postValue(it) ?: featureYouTubeItemMap.put(
                    featureId,
                    MutableLiveData(it)
                )
            }

    }

    /**
     * A station with null features yields an empty list.
     */
    private fun getFeatures(station: Startup.Station) =
        station.features?.filter { it.type == Startup.FeatureType.YOUTUBE } ?: ArrayList()

    /**
     * Feeds are stopped before their lists are cleared; the per-station lists stay in their maps
     * but are left empty.
     */
    fun clearDown() {
        featuresByStationId.forEach { it.value.clear() }
        feedsByStationId.forEach {
            it.value.forEach { feed -> feed.stopFeed() }
            it.value.clear()
        }
        startupFeedsByStationId.forEach {
            it.value.forEach { feed -> feed.stopFeed() }
            it.value.clear()
        }
        startupDeferredFeedsByStationId.forEach {
            it.value.forEach { feed -> feed.stopFeed() }
            it.value.clear()
        }
        // Clearing the values view removes every entry from the map.
        feedYouTubeItemMap.values.clear()
        featureFeedYouTubeItemMap.clear()
        featureYouTubeItemMap.clear()
        feedSortedYouTubeItemMap.clear()
        featureFeedSortedYouTubeItemMap.clear()
        featureSortedYouTubeItemMap.clear()
    }

    fun createFeed(
        station: Startup.Station,
        feature: Startup.Station.Feature,
        feed: Startup.Station.Feed
    ): SelbeRel? {
        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id
        // Any missing id, or a missing url below, returns null before a coroutine is started.
        if (featureId == null || feedId == null || stationId == null) return null
        val featureTitle = feature.title
        val feedTitle = feed.title
        val endpoint = feed.url ?: return null
        val feedImage = ContentFeedImage(stationId, featureId, feedId)
        val feedConfig = with(feed) {
            // Priority comes from the bundled feed image resource, or -1 when it has none.
            HttpFeedConfig(
                "$featureTitle : $feedTitle SelbeRel",
                endpoint,
                priority = feedImage.getResourceId() ?: -1
            )
        }
        val selbeRel = SelbeRel(
            station,
            feature,
            feed,
            FeedConfig(
                provider = RemoteFeedLoader(feedConfig),
                bundledResource = BundledResources.resourceMap?.get(feedImage.getResourceName())
            )
        )
        with(selbeRel) {
            // A fresh IO scope per feed, not bound to any lifecycle; it runs until the
            // subscription loop ends.
            CoroutineScope(Dispatchers.IO).launch {
                // The subscription is cancelled once the loop ends or fails
                openSubscription().consumeEach { result ->
                    if (result.success == true) {
                        logInfo(this, "$featureTitle : $feedTitle SelbeRel refreshed successfully")
                        // The same list feeds both the unsorted and sorted maps; a success with
                        // null data changes nothing.
                        result.data?.toList()?.also {
                            logDebug(it,"num of items : ${it.size}")
                            generateFeatureYouTubeItemsMap(featureId,feedId, it)
                            generateFeatureSortedYouTubeItemsMap(featureId,feedId, it)
                        }
                    } else result.error?.also {
                        // A result with an error logs its throwable; one with neither success nor
                        // error logs a plain message.
                        logErrorWithThrowable(it, it, "Problem loading $featureTitle : $feedTitle SelbeRel")
                    } ?: logError(this, "Problem loading $featureTitle : $feedTitle SelbeRel")
                }
            }
        }
        return selbeRel
    }

    fun getFeaturesForStation(stationId: String) = featuresByStationId[stationId]

    fun getFeedsForStation(stationId: String) = feedsByStationId[stationId]

    /**
     * Empty when the feature is unknown or nothing has been posted yet.
     */
    fun getSortedYouTubeItemsForFeature(featureId: String) = featureSortedYouTubeItemMap[featureId]?.value ?: emptyList()

    fun getStartupDeferredFeedsForStation(stationId: String) =
        startupDeferredFeedsByStationId[stationId]

    fun getStartupFeedsForStation(stationId: String) = startupFeedsByStationId[stationId]

    /**
     * Returns the first item of that feed whose videoId equals id; a null feedId finds nothing
     * since init only registers non-null ids.
     */
    fun getYouTubeItemFor(feedId: String?, id: String?) =
        feedYouTubeItemMap[feedId]?.value?.toList()?.find {
            it.item.videoId?.equals(id) ?: false
        }

    /**
     * Flattens every feed's current value; feeds not yet loaded add nothing.
     */
    fun getYouTubeItems() = feedYouTubeItemMap
        .entries
        .fold(mutableListOf<YouTubeItem>()) { accList, (_, liveData) ->
            accList.addAll(liveData.value ?: emptyList())
            accList
        }

    fun getYouTubeItemsFor(feedId: String) =
        feedYouTubeItemMap[feedId]

    fun getYouTubeItemsForFeature(featureId: String) = featureYouTubeItemMap[featureId]?.value ?: emptyList()

    /**
     * Merges the station's feature feed lists unsorted; toList snapshots each feature's entries
     * before iterating.
     */
    @Synchronized
    fun getYouTubeItemsForStation(stationId: String) =
        featuresByStationId[stationId]?.fold(mutableListOf<YouTubeItem>()) { accList, feature ->
            featureFeedYouTubeItemMap[feature.id]?.let { features ->
                features.toList().forEach { (_, youTubePodcastItems) ->
                    accList.addAll(youTubePodcastItems)
                }
            }

            accList
        } ?: emptyList()

    fun getYouTubeItemsFor(featureId: String, feedId: String) =
        featureFeedYouTubeItemMap[featureId]?.get(feedId)

    /**
     * True only if some feed of the feature has at least one item; an unknown feature gives false.
     */
    fun hasYouTubeItemsFor(featureId: String): Boolean {
        featureFeedYouTubeItemMap[featureId]?.let { features ->
            for ((_, youTubeItems) in features) {
                if (youTubeItems.isNotEmpty()) return true
            }
        }
        return false
    }

    /**
     * Calling again replaces the LiveData for each id, so observers attached earlier stay on the
     * old instances.
     */
    fun init(startup: Startup) {
        logDebug(this, "init")
        startup.stations?.takeIf { it.isNotEmpty() }?.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            val features = getFeatures(station)
            featuresByStationId[stationId] = ArrayList(features)
            val stationFeeds = ArrayList<SelbeRel>()
            val startupFeeds = ArrayList<SelbeRel>()
            val startupDeferredFeeds = ArrayList<SelbeRel>()
            features.forEach { feature ->
                var featureFeedCount = 0
                feature.id?.let {
                    // Empty LiveData lets observers register before data arrives; they are not
                    // called until the first post.
                    featureYouTubeItemMap[it] = MutableLiveData()
                    featureSortedYouTubeItemMap[it] = MutableLiveData()
                    featureFeedYouTubeItemMap[it] = HashMap()
                }
                feature.feeds?.forEach { feed ->
                    feed.id?.let {
                        // The feed's LiveData is created even if createFeed later returns null for
                        // it.
                        feedYouTubeItemMap[it] = MutableLiveData()
                    }
                    // A feed that fails createFeed returns before the counter increments, so it
                    // does not use up a startup slot.
                    val selbeRel = createFeed(station, feature, feed) ?: return@forEach
                    // The count is read before adding and counts only this feature's feeds so far.
                    // With numFeedsToLoadAtStartup = 2, the first two feeds are startup feeds and
                    // the third is deferred.
                    stationFeeds.add(selbeRel)
                    // Feeds past the feature's startup count are loaded later
                    if (featureFeedCount++ >= feature.numFeedsToLoadAtStartup) startupDeferredFeeds.add(
                        selbeRel
                    )
                    else startupFeeds.add(selbeRel)
                }
            }
            // Each station's lists replace any from an earlier init.
            feedsByStationId[stationId] = stationFeeds
            startupFeedsByStationId[stationId] = startupFeeds
            startupDeferredFeedsByStationId[stationId] = startupDeferredFeeds
        }
    }

    fun startObservingSortedYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // observeForever keeps the observer until the matching stop call; an unknown feature id
        // registers nothing.
        featureSortedYouTubeItemMap[featureId]?.observeForever(observer)
    }

    fun startObservingYouTubeItemsForFeature(observer: Observer<List<YouTubeItem>>, featureId: String) {
        featureYouTubeItemMap[featureId]?.observeForever(observer)
    }

    fun stopObservingSortedYouTubeItemsForFeature(
        observer: Observer<List<YouTubeItem>>,
        featureId: String
    ) {
        // Must receive the same observer instance passed to
        // startObservingSortedYouTubeItemsForFeature to detach it.
        featureSortedYouTubeItemMap[featureId]?.removeObserver(observer)
    }

    fun stopObservingYouTubeItemsForFeature(observer: Observer<List<YouTubeItem>>, featureId: String) {
        featureYouTubeItemMap[featureId]?.removeObserver(observer)
    }
}
