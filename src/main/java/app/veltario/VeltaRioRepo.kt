/*
 * Builds the ordered list of home-page belts for one station and republishes it through LiveData
 * whenever any of that station's startup feeds emits. init cancels the coroutines of any earlier
 * call, subscribes to every feed returned by AppCore.getStartupFeeds on the main dispatcher, and
 * then runs updateFeatures once straight away. updateFeatures keeps the station features whose
 * type is in veltaRioTypes and that are marked for the home page, splices in an MPU advert slot,
 * then drops belts whose backing repository currently has nothing to show. Observers read the
 * result through getFeatures.
 */
package app.veltario

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import app.util.log.logDebug
import app.util.log.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object VeltaRioRepo {

    /**
     * Combined first and second startup feed lists from the latest init; unset until init has run.
     */
    private lateinit var subscriptions: ArrayList<Feed<*>>

    /**
     * One coroutine per subscribed feed; cancelled and cleared at the start of each init so a new
     * station does not keep the old station's collectors refreshing the belts.
     */
    private val collectors = ArrayList<Job>()

    /**
     * Latest belt list; it is set with value, so updateFeatures must run on the main thread, which
     * the Main-dispatched collectors satisfy.
     */
    private val features = MutableLiveData<List<Startup.Station.Feature?>>()

    /**
     * Types allowed past the first filter in updateFeatures; a type listed here still needs a
     * branch in the readiness check below to reach the output.
     */
    private val veltaRioTypes = arrayOf(
        Startup.FeatureType.TRACK,
        Startup.FeatureType.SCHEDULE,
        Startup.FeatureType.SOCIAL,
        Startup.FeatureType.RSS,
        Startup.FeatureType.WEB,
        Startup.FeatureType.ON_DEMAND,
        Startup.FeatureType.YOUTUBE,
        Startup.FeatureType.STATIONS,
        Startup.FeatureType.CONTACT,
        Startup.FeatureType.MGS,
        Startup.FeatureType.ADVERT_INTERNAL,
        Startup.FeatureType.CATCHUP,
        Startup.FeatureType.SOCIAL_BELT,
        Startup.FeatureType.ADVERT_INTERNAL
    )

    fun getFeatures(): MutableLiveData<List<Startup.Station.Feature?>> {
        return features
    }

    fun init(stationId: String) {
        logInfo(this@VeltaRioRepo, "Init")
        // Cancel before re-subscribing, otherwise a repeated init would leave earlier collectors
        // running against the old stationId.
        collectors.forEach { it.cancel() }
        collectors.clear()
        val feeds = AppCore.getStartupFeeds(stationId)
        val list = ArrayList<Feed<*>>()
        list.addAll(feeds.first)
        list.addAll(feeds.second)
        subscriptions = list
        // Re-evaluate the belts whenever any of the feeds publishes an update
        for (feed in list) {
            // consumeEach suspends for as long as the subscription is open, so each feed gets its
            // own coroutine; an exception is printed and ends only that feed's collection.
            collectors += CoroutineScope(Dispatchers.Main).launch {
                try {
                    feed?.openSubscription()?.consumeEach {
                        val f = feed
                        logDebug(this@VeltaRioRepo, "Checking for changes to content belts, due to feed (${f.feedName}) update")
                        // Runs as a child of the collector, so cancelling the collector in a later
                        // init also cancels a pending refresh.
                        launch {
                            updateFeatures(stationId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Publishes an initial list without waiting for a feed to emit.
        updateFeatures(stationId)
    }

    fun updateFeatures(stationId: String) {
        // Keeps the order returned by getStationFeatures, and that order becomes the belt order.
        val list = ArrayList<Startup.Station.Feature>()
        val features = AppCore.getStationFeatures(stationId)
        for (feature in features) {
            if (veltaRioTypes.contains(feature.type) && feature.showOnHomePage) {
                list.add(feature)
            }
        }

        val home = AppCore.homeFeature
        val mpuAdvert = home?.getAdvertByType(Startup.AdvertType.MPU)
        val withAdvertFeatures = ArrayList<Startup.Station.Feature>()

        // No advert slot is added when there is no MPU advert or no home-page belts.
        if ((mpuAdvert != null) && list.isNotEmpty()) {

            val advertFeature = Startup.Station.Feature()
            // The id must be non-null, since features without an id are skipped in the readiness
            // pass.
            advertFeature.id = stationId + Startup.FeatureType.ADVERT_INTERNAL.name
            advertFeature.type = Startup.FeatureType.ADVERT_INTERNAL

            // The advert goes at its configured position, but never after the last belt
            val index = mpuAdvert.getInsertAtIndex_2()
            // With belts A, B, C and index 1 the result is A, advert, B, C; with index 7 it is
            // clamped to 2, giving A, B, advert, C. A negative index matches no position, so the
            // advert is left out.
            val insertAtIndex = (list.size - 1).coerceAtMost(index)

            for ((position, feature) in list.withIndex()) {
                if (position == insertAtIndex) {
                    withAdvertFeatures.add(advertFeature)
                }
                withAdvertFeatures.add(feature)
            }
        } else {
            withAdvertFeatures.addAll(list)
        }

        // Keep only the belts that currently have something to show
        val readyFeatures = ArrayList<Startup.Station.Feature>()
        // Filtering happens after the advert is placed, so removed belts can shift the advert's
        // position or leave it as the only entry.
        for (feature in withAdvertFeatures) {
            val id = feature.id
            if (id != null) {
                // Types without a branch here are dropped, even if they passed the type filter.
                when (feature.type) {
                    Startup.FeatureType.TRACK -> {
                        // The flag picks which track history the belt will show, so readiness is
                        // checked against that same list.
                        val list = if (feature.excludeNowPlayingOnHomeScreen) {
                            TracksFeedRepo.recentlyPlayedList
                        } else {
                            TracksFeedRepo.recentlyPlayedPlusNowPlayingList
                        }
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.SCHEDULE -> {
                        val list = ScheduleFeedRepo.getShowsComingUp()
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.SOCIAL -> {
                        val list = SocialFeedRepo.getSocialItemsForFeature(id)
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.RSS -> {
                        val list = NewsFeedRepo.getNewsItemsForFeature(id)
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.ON_DEMAND -> {
                        val list = ODFeedRepo.getODItemsForFeature(id)
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.YOUTUBE -> {
                        val list = SelbeRelRepo.getYouTubeItemsForFeature(id)
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.STATIONS -> {
                        val list = AppCore.otherStations
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.CATCHUP -> {
                        val list = ScheduleFeedRepo.getRecentCatchupEpisodes()
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    Startup.FeatureType.WEB -> {
                        val list = AppCore.getLinksForFeatureId(id)
                        if (list.isNotEmpty()) {
                            readyFeatures.add(feature)
                        }
                    }
                    // These belts are kept without any content check.
                    Startup.FeatureType.SOCIAL_BELT,
                    Startup.FeatureType.CONTACT,
                    Startup.FeatureType.ADVERT_INTERNAL -> {
                        readyFeatures.add(feature)
                    }
                    else -> {
                    }
                }
            }
        }
        // Replaces the previous list as a whole, and observers receive it on the main thread.
        this.features.value = readyFeatures
    }

}
