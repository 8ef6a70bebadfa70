/*
 * Keeps one process-wide registry of social feeds per station and one LiveData of items per social
 * feature. init picks each station's SOCIAL features, creates their LiveData, then calls
 * createFeed, which starts an IO coroutine that subscribes to the feed and posts each successful
 * result into that feature's LiveData. Jobs are grouped by station so a later init or clearDown
 * can cancel them, while callers read or observe items by feature id.
 */
package com.renvolia.templateapp.core.social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import feed.FeedConfig
import feed.http.RemoteFeedLoader
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL

object SocialFeedRepo {

    private val feedsByStationId = HashMap<String, ArrayList<SocialFeed>>()
    private val featuresByStationId = HashMap<String, MutableList<Startup.Station.Feature>>()
    /**
     * Subscription coroutines per station; a station's entries are cancelled before it is
     * re-initialised, and all of them in clearDown.
     */
    private val subscriptionJobsByStationId = HashMap<String, MutableList<Job>>()

    /**
     * Keyed by feature id; an entry must exist before a feed result arrives, or createFeed's post
     * is dropped.
     */
    internal val featureSocialItemsMap: HashMap<String, MutableLiveData<List<SocialItem>>> = HashMap()

    fun clearDown(){
        subscriptionJobsByStationId.forEach { entry -> entry.value.forEach { it.cancel() } }
        subscriptionJobsByStationId.clear()
        feedsByStationId.forEach { it.value.clear() }
        featuresByStationId.forEach { it.value.clear() }
        // Keys stay in place, so observers stay attached and receive null rather than being
        // dropped.
        featureSocialItemsMap.forEach { it.value.postValue(null) }
    }

    fun init(startup: Startup) {
        logDebug(this, "init")
        // Nothing is torn down when there are no stations, so earlier feeds and jobs keep running.
        if(startup.stations.isNullOrEmpty()) return

        startup.stations?.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            // Re-running init for a station stops its earlier subscriptions so old and new ones do
            // not both post to the same feature.
            subscriptionJobsByStationId.remove(stationId)?.forEach { it.cancel() }
            val features = getFeatures(station)
            featuresByStationId[stationId] = features.toMutableList()

            val feeds = ArrayList<SocialFeed>()

            features.forEach { feature ->
                feature.id?.let {
                    // Created before createFeed so the first posted result has a target; it
                    // replaces any earlier LiveData for this id.
                    featureSocialItemsMap[it] = MutableLiveData()
                }
                val feed = createFeed(station, feature) ?: return@forEach
                feeds += feed
            }

            feedsByStationId[stationId] = feeds
        }
    }

    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature): SocialFeed? {
        val stationId: String = station.stationId ?: return null
        val featureId: String = feature.id ?: return null

        val feedName = feature.title
        var url: String = feature.url ?: return null
        try {
            // On a malformed URL the raw string is kept and still used for the feed.
            url = URL(url).replaceUrlPlaceholders()
        } catch (e: MalformedURLException) {
            logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
        }

        val feedSpec = feed.http.FeedConfig(
                feedName = "$feedName : SocialFeed",
                url = url
        )

        val feed = SocialFeed(FeedConfig(provider = RemoteFeedLoader(feedSpec)))

        // Runs until the feed channel closes or the job is cancelled; the finally block releases
        // the subscription either way.
        val job = CoroutineScope(Dispatchers.IO).launch {
            val feedChannel = feed.openSubscription()
            try {
                for (it in feedChannel) {
                    feature.failed = it.success != true
                    if (it.success == true) {
                        logInfo(this, "$feedName : SocialFeed refreshed successfully")

                        it.data?.let { s ->
                            s.toList().also { items ->
                                logDebug(items, "num of items : ${items.size}")
                                // postValue is used because this runs on an IO thread, not the
                                // main thread.
                                featureSocialItemsMap[featureId]?.postValue(items)
                            }
                        }
                    } else {
                        it.error?.let { throwable ->
                            logErrorWithThrowable(throwable, throwable, "Problem loading $feedName : SocialFeed")
                        } ?: logError(this, "Problem loading $feedName : SocialFeed")
                    }
                }
            } finally {
                feedChannel.cancel()
            }
        }
        subscriptionJobsByStationId.getOrPut(stationId) { ArrayList() }.add(job)

        return feed
    }

    fun getFeedsForStation(stationId: String): List<SocialFeed>? = feedsByStationId[stationId]

    fun getSocialItemsForFeature(featureId: String): List<SocialItem> = featureSocialItemsMap[featureId]?.value ?: emptyList()

    /**
     * For an unknown id this returns a new LiveData that nothing ever posts to.
     */
    fun getObservableSocialItemsForFeature(featureId: String): MutableLiveData<List<SocialItem>> = featureSocialItemsMap[featureId] ?: MutableLiveData()

    fun startObservingSocialItemsForFeature(observer: Observer<List<SocialItem>>, featureId: String) {
        featureSocialItemsMap[featureId]?.observeForever(observer)
    }

    fun stopObservingSocialItemsForFeature(observer: Observer<List<SocialItem>>, featureId: String){
        featureSocialItemsMap[featureId]?.removeObserver(observer)
    }

    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        return station.features?.filter {
            it.type == Startup.FeatureType.SOCIAL
        } ?: mutableListOf()
    }
}
