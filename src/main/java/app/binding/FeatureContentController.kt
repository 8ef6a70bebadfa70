/*
 * Builds the horizontal belt adapter for one home-screen feature and keeps it in step with the
 * feed repository behind that feature. createAdapter picks an adapter by feature type and seeds it
 * with the repository's current list. For list feeds it also registers an observer whose callback
 * passes each new list through a bind helper into that adapter. The observers and the adapter are
 * kept in fields so stopObserving can later remove each observer from the same repository, with
 * the same feature id or track-list choice, and drop the listener. createAdapter must run first,
 * or stopObserving has nothing to remove.
 */
package app.binding

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.adapter.socialprofiles.SocialProfilesAdapter
import app.catchup.CatchupAdapter
import app.dranovik.VeltaRioAdapter as OnDemandVeltaRioAdapter
import app.veltario3.VeltaRioStationAdapter
import app.download2.DownloadManager
import app.home.veltario.VeltaRioAdapter
import app.home.webitem.WebItemAdapter
import app.media2.Player
import app.social.SocialBeltAdapter
import app.ui.veltario.VeltaRioODChannelAdapter
import app.youtube.SelbeRelAdapter
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import veltario.VeltaRioScheduleAdapter
import veltario.advert.VeltaRioAdvertAdapter
import news.veltario.VeltaRioNewsAdapter
import utils.isEqualTo

/**
 * feature.type picks the adapter, feature.id keys the per-feature feeds, and theme and listener
 * are handed to most of the adapters that createAdapter builds.
 */
class FeatureContentController(
    val feature: Startup.Station.Feature,
    private val theme: Startup.LayoutType,
    private var listener: VeltaRioListener?
) {

    /**
     * One observer field per observed feed. Each stays null unless createAdapter took the matching
     * branch, and stopObserving skips the null ones.
     */
    private var recentlyPlayedObserver: Observer<List<NowPlaying>?>? = null
    private var comingUpObserver: Observer<List<Episode>?>? = null
    private var newsObserver: Observer<List<NewsItem>>? = null
    private var onDemandObserver: Observer<List<ODItem>>? = null
    private var youTubeObserver: Observer<List<YouTubeItem>>? = null
    private var socialObserver: Observer<List<SocialItem>>? = null

    /**
     * Last value returned by createAdapter. It is null for an unlisted type or a missing MPU
     * advert, and then stopObserving skips the refresh.
     */
    private var adapter: BaseFeatureAdapter<*>? = null

    fun stopObserving() {
        // The exclude flag picks the same list here as in the TRACK branch of createAdapter.
        // Removing from the other list would leave this observer registered.
        recentlyPlayedObserver?.let { obs ->
            if (feature.excludeNowPlayingOnHomeScreen) {
                TracksFeedRepo.stopObservingRecentlyPlayedList(obs)
            } else {
                TracksFeedRepo.stopObservingRecentlyPlayedPlusNowPlayingList(obs)
            }
        }
        comingUpObserver?.let { ScheduleFeedRepo.stopObservingComingUpEpisodes(it) }
        // Feature-keyed observers were registered only when feature.id was non-null, so the same
        // null check here skips exactly the cases where nothing was registered.
        newsObserver?.let { feature.id?.let { id -> NewsFeedRepo.stopObservingSortedNewsItemsForFeature(it, id) } }
        onDemandObserver?.let { feature.id?.let { id -> ODFeedRepo.stopObservingSortedODForFeature(it, id) } }
        youTubeObserver?.let { feature.id?.let { id -> SelbeRelRepo.stopObservingSortedYouTubeItemsForFeature(it, id) } }
        socialObserver?.let { feature.id?.let { id -> SocialFeedRepo.stopObservingSocialItemsForFeature(it, id) } }

        adapter?.refreshItems()
        // Once cleared, any adapter built by a later createAdapter call receives a null listener.
        listener = null
    }

    fun createAdapter(
        context: Context,
        lifecycleOwner: LifecycleOwner
    ): BaseFeatureAdapter<*>? {
        // Each branch passes the repository's current list as initial data, so the belt has items
        // before the first observer callback. When feature.id is null, the initial list is empty
        // and no observer is registered, so that belt stays empty.
        adapter = when (feature.type) {

            // With excludeNowPlayingOnHomeScreen true, the belt seeds from and observes
            // recentlyPlayedList. With false, it uses the list that also holds the current track.
            Startup.FeatureType.TRACK -> VeltaRioAdapter(
                context,
                lifecycleOwner,
                theme,
                LanguagesFeedRepo.strings,
                if (feature.excludeNowPlayingOnHomeScreen)
                    TracksFeedRepo.recentlyPlayedList
                else
                    TracksFeedRepo.recentlyPlayedPlusNowPlayingList,
                feature,
                listener
            ).also { adapter ->
                recentlyPlayedObserver = Observer<List<NowPlaying>?> { bindRecentlyPlayed(adapter, it) }
                if (feature.excludeNowPlayingOnHomeScreen) {
                    TracksFeedRepo.startObservingRecentlyPlayedList(recentlyPlayedObserver!!)
                } else {
                    TracksFeedRepo.startObservingRecentlyPlayedPlusNowPlayingList(recentlyPlayedObserver!!)
                }
            }
            Startup.FeatureType.SCHEDULE -> VeltaRioScheduleAdapter(
                context,
                lifecycleOwner,
                theme,
                ScheduleFeedRepo.getShowsComingUp(),
                feature,
                listener
            ).also { adapter ->
                comingUpObserver = Observer<List<Episode>?> { bindComingUpEpisodes(adapter, it) }
                ScheduleFeedRepo.startObservingComingUpEpisodes(comingUpObserver!!)
            }

            Startup.FeatureType.SOCIAL -> {
                val initial = feature.id?.let { SocialFeedRepo.getSocialItemsForFeature(it) } ?: emptyList()
                SocialBeltAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    initial,
                    feature,
                    listener
                ).also { adapter ->
                    socialObserver = Observer<List<SocialItem>> { bindSocialItems(adapter, it) }
                    feature.id?.let { SocialFeedRepo.startObservingSocialItemsForFeature(socialObserver!!, it) }
                }
            }

            Startup.FeatureType.RSS -> {
                val initial = feature.id?.let { NewsFeedRepo.getSortedNewsItemsForFeature(it) } ?: emptyList()
                VeltaRioNewsAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    initial,
                    feature,
                    listener
                ).also { adapter ->
                    newsObserver = Observer<List<NewsItem>> { bindNewsItems(adapter, it) }
                    feature.id?.let { NewsFeedRepo.startObservingSortedNewsItemsForFeature(newsObserver!!, it) }
                }
            }

            // The web, stations, catch-up and social profile belts get a one-time snapshot with no
            // observer, so repository changes do not reach them.
            Startup.FeatureType.WEB -> {
                val initial = feature.id?.let { AppCore.getLinksForFeatureId(it) } ?: emptyList()
                WebItemAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    initial,
                    feature,
                    listener
                )
            }

            Startup.FeatureType.ON_DEMAND -> {
                // The channel layout needs displaySeriesOnHomepage set and a feed count equal to 1
                // by isEqualTo. For example, one feed gives a channel belt built from
                // feature.feeds, and two feeds give the item belt below. The channel belt
                // registers no observer.
                if (feature.displaySeriesOnHomepage && isEqualTo(feature.feeds?.size, 1)) {
                    VeltaRioODChannelAdapter(
                        context,
                        lifecycleOwner,
                        LanguagesFeedRepo.strings,
                        AppCore.style,
                        feature.feeds.orEmpty(),
                        feature,
                        listener
                    )
                } else {
                    val initial = feature.id?.let { ODFeedRepo.getSortedODItemsForFeature(it) } ?: emptyList()
                    val mediaManager = DownloadManager
                    val mediaSession = Player

                    // This adapter receives the download manager and player objects but no
                    // listener, unlike the other belts.
                    OnDemandVeltaRioAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        initial,
                        mediaManager,
                        mediaSession,
                        feature
                    ).also { adapter ->
                        onDemandObserver = Observer<List<ODItem>> { bindOnDemandItems(adapter, it) }
                        feature.id?.let { ODFeedRepo.startObservingSortedODForFeature(onDemandObserver!!, it) }
                    }
                }
            }

            Startup.FeatureType.YOUTUBE -> {
                val initial = feature.id?.let { SelbeRelRepo.getSortedYouTubeItemsForFeature(it) } ?: emptyList()
                SelbeRelAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    initial,
                    feature,
                    listener
                ).also { adapter ->
                    youTubeObserver = Observer<List<YouTubeItem>> { bindYouTubeItems(adapter, it) }
                    feature.id?.let { SelbeRelRepo.startObservingSortedYouTubeItemsForFeature(youTubeObserver!!, it) }
                }
            }

            Startup.FeatureType.STATIONS -> VeltaRioStationAdapter(
                context,
                lifecycleOwner,
                theme,
                AppCore.otherStations,
                listener
            )

            Startup.FeatureType.ADVERT_INTERNAL -> {
                // Gives null, and so no adapter, when there is no home feature or it holds no MPU
                // advert.
                AppCore.homeFeature?.getAdvertByType(Startup.AdvertType.MPU)?.let { mpu ->
                    VeltaRioAdvertAdapter(context, lifecycleOwner, mpu)
                }
            }

            Startup.FeatureType.CATCHUP -> CatchupAdapter(
                context,
                lifecycleOwner,
                theme,
                ScheduleFeedRepo.getRecentCatchupEpisodes(),
                feature,
                listener
            )

            Startup.FeatureType.SOCIAL_BELT -> SocialProfilesAdapter(context, lifecycleOwner, listener)

            else -> null
        }
        // Callers get null for an unlisted type or a missing advert, and the field keeps that same
        // value.
        return adapter
    }

    /**
     * Each bind helper turns a null list into an empty one, so the adapters are never handed null.
     */
    private fun bindSocialItems(adapter: SocialBeltAdapter, items: List<SocialItem>?) {
        adapter.updateItems(items ?: emptyList())
    }

    private fun bindNewsItems(adapter: VeltaRioNewsAdapter, items: List<NewsItem>?) {
        adapter.updateNewsItems(items ?: emptyList())
    }

    private fun bindRecentlyPlayed(adapter: VeltaRioAdapter, items: List<NowPlaying>?) {
        adapter.updateTracks(items ?: emptyList())
    }

    /**
     * The on-demand, YouTube and schedule adapters take new lists through submitList, while the
     * others use their own update methods.
     */
    private fun bindOnDemandItems(adapter: OnDemandVeltaRioAdapter, items: List<ODItem>?) {
        adapter.submitList(items ?: emptyList())
    }

    private fun bindYouTubeItems(adapter: SelbeRelAdapter, items: List<YouTubeItem>?) {
        adapter.submitList(items ?: emptyList())
    }

    private fun bindComingUpEpisodes(adapter: VeltaRioScheduleAdapter, items: List<Episode>?) {
        adapter.submitList(items ?: emptyList())
    }
}
