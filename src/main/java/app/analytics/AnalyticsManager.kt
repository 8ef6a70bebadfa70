/*
 * A singleton that connects the app to the Analytics2 library. init builds one sender for each
 * configured analytics service and loads a page-name mapping feed, then hands Analytics2 a config
 * in which this object is both the matcher and the listener. Because of that, matches can remap
 * and tag events, and onEvent can fill placeholders from shared state: the feed and feature set
 * through setFeed and setFeature, and the Player's current service. As a lifecycle listener it
 * also sends PAGE_NAVIGATION events when fragments are destroyed, or on the first fragment pause
 * after an activity result, which sets navigationPending.
 */
package app.analytics

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import analytics.Analytics2
import analytics.AnalyticsConfig
import adobe.AdobeAnalyticsExtension
import adobe.AdobeExtensionSingleton
import analytics2.ComScoreConfig
import analytics2.ComScoreTracker
import app.bootstrap.StartupPriority
import ondemandfeed.OnDemandFeedFragment
import app.events.AnalyticsEvent
import app.events.EventFilter
import app.events.EventListener
import app.events.EventSender
import app.firebase.FirebaseAnalyticsExtension
import app.firebase.FirebaseExtensionSingleton
import app.fragment.areas.AreasFragment
import app.fragment.sleeptimer.SleepTimerFragment
import app.hilt.fragment.TrackFragment
import app.hilt.fragment2.Home2Fragment
import app.lifecycle.LifecycleCallbacks
import app.login.LoginCoordinator
import app.media2.Player
import app.newsdetail.NewsDetailFragment
import app.news.search.NewsSearchFragment
import app.contacts.ContactsFragment
import app.frequencies.FrequenciesFragment
import app.ondemand.OnDemandChannelsFragment
import app.ondemand2.OnDemandDownloadsFragment
import otherapps.OtherAppsFragment
import recordmessage.RecordMessageFragment
import rss.RssFeedFragment
import app.schedule.detail.ScheduleDetailFragment
import app.schedule2.ScheduleFragment
import app.settings.SettingsFragment
import social.SocialFragment
import app.stations.StationsFragment
import selberel.SelbeRelFragment
import app.youtube2.YouTubeDetailFragment
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarn
import article.ArticleShareFragment
import alarmsettings.AlarmSettingsFragment
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import com.renvolia.templateapp.view.view.HomeDrawerLayout
import feed.FeedConfig as CachedFeed
import feed.LoadingStrategy
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import feed.http.FeedConfig
import home.HomeFragment
import resources.BundledResources

/**
 * [AnalyticsManager] initialises analytics, fills in the placeholders
 * of each event and tracks page navigation.
 */
object AnalyticsManager : LifecycleCallbacks, EventListener, EventFilter {

    /**
     * Set only when init meets a COMSCORE entry, so releaseComScore does nothing when ComScore is
     * not configured; a second COMSCORE entry would replace the stored tracker with the newer one.
     */
    private var comScoreAnalytics: ComScoreTracker? = null

    /**
     * App-specific event types sent through Analytics2; eventName is the string the senders
     * receive. The TRACK_PREVIEW_* types are not created directly here but substituted for podcast
     * events in matches, and two of them mark ComScore activity.
     */
    enum class EventType : AnalyticsEvent.EventType {
        PAGE_NAVIGATION {
            override val eventName: String
                get() = "page_navigation"
        },

        STATION_SHARED {
            override val eventName: String
                get() = "share_station"
        },
        TRACK_SHARED {
            override val eventName: String
                get() = "track_shared"
        },
        SOCIAL_ITEM_SHARED {
            override val eventName: String
                get() = "social_item_shared"
        },
        WEB_PAGE_SHARED {
            override val eventName: String
                get() = "social_item_shared"
        },
        TRACK_FAVOURITE_REMOVED {
            override val eventName: String
                get() = "track_favourite_removed"
        },
        TRACK_FAVOURITE_ADDED {
            override val eventName: String
                get() = "track_favourite_added"
        },
        CONTACT_CALL_SENT {
            override val eventName: String
                get() = "contact_call_sent"
        },
        CONTACT_WHATS_APP_SENT {
            override val eventName: String
                get() = "contact_whats_app_sent"
        },
        CONTACT_SEND_SMS_SENT {
            override val eventName: String
                get() = "contact_sms_sent"
        },
        CONTACT_EMAIL_SENT {
            override val eventName: String
                get() = "contact_email_sent"
        },
        CONTACT_RECORDED_MESSAGE_SENT {
            override val eventName: String
                get() = "contact_send_recording"
        },
        EXTERNAL_NAVIGATION {
            override val eventName: String
                get() = "external_navigation"
        },
        ARTICLE_ITEM_SHARE {
            override val eventName: String
                get() = "share_article"
        },
        TRACK_PREVIEW_START {
            override val eventName: String
                get() = "track_preview_start"
        },
        TRACK_PREVIEW_PAUSE {
            override val eventName: String
                get() = "track_preview_pause"
        },
        TRACK_PREVIEW_RESUME {
            override val eventName: String
                get() = "track_preview_resume"
        },
        TRACK_PREVIEW_STOP {
            override val eventName: String
                get() = "track_preview_stop"
        },
        TRACK_PREVIEW_ERROR {
            override val eventName: String
                get() = "track_preview_error"
        };

        /**
         * @return A lowercase analytics event name.
         */
        abstract override val eventName: String
    }

    /**
     * Placeholder keys that onEvent and its helpers write into each event's placeHolders map;
     * placeHolderName is the token string, which for ARTICLE_CHANNEL_TITLE is "#RSS_FEED_TITLE#"
     * rather than its constant name, so search by token when tracing mappings.
     */
    enum class PlaceholderKey : AnalyticsEvent.PlaceHolder{

        FEATURE_TITLE {
            override val placeHolderName: String
                get() = "#FEATURE_TITLE#"
        },
        /**
         * The podcast channel title
         */
        PODCAST_CHANNEL_TITLE {
            override val placeHolderName: String
                get() = "#PODCAST_CHANNEL_TITLE#"
        },
        /**
         * The article (RSS) channel title
         */
        ARTICLE_CHANNEL_TITLE {
            override val placeHolderName: String
                get() = "#RSS_FEED_TITLE#"
        },
        /**
         * The YouTube channel title
         */
        YOUTUBE_VIDEO_CHANNEL_TITLE {
            override val placeHolderName: String
                get() = "#YOUTUBE_VIDEO_CHANNEL_TITLE#"
        },
        /**
         * The station analytics ID associated with the
         * currently playing station
         */
        NOW_PLAYING_STATION_ANALYTICS_ID {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_STATION_ANALYTICS_ID#"
        },
        /**
         * The station analytics ID associated with the currently
         * selected station
         */
        SELECTED_STATION_ANALYTICS_ID {
            override val placeHolderName: String
                get() = "#SELECTED_STATION_ANALYTICS_ID#"
        },
        /**
         * The schedule detail title
         */
        SCHEDULE_DETAIL_TITLE {
            override val placeHolderName: String
                get() = "#SCHEDULE_DETAIL_TITLE#"
        },
        /**
         * The article title
         */
        ARTICLE_TITLE {
            override val placeHolderName: String
                get() = "#ARTICLE_TITLE#"
        },
        /**
         * The selected station name
         */
        SELECTED_STATION_NAME {
            override val placeHolderName: String
                get() = "#SELECTED_STATION_NAME#"
        },
        /**
         * The name of the currently playing station
         */
        NOW_PLAYING_STATION_NAME {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_STATION_NAME#"
        },
        /**
         * The currently playing podcast title
         */
        NOW_PLAYING_PODCAST_TITLE {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_PODCAST_TITLE#"
        },
        /**
         * The currently playing podcast channel title
         */
        NOW_PLAYING_PODCAST_CHANNEL_TITLE {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_PODCAST_CHANNEL_TITLE#"
        },
        /**
         * The currently playing now playing track/ song title
         */
        NOW_PLAYING_TRACK_TITLE {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_TRACK_TITLE#"
        },
        /**
         * The currently playing now playing track/ song artist
         */
        NOW_PLAYING_TRACK_ARTIST {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_TRACK_ARTIST#"
        },
        /**
         * The currently playing content program name
         *
         */
        NOW_PLAYING_PROGRAM_NAME {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_PROGRAM_NAME#"
        },
        /**
         * The car platform e.g. 'Android Auto'
         */
        CAR_PLATFORM {
            override val placeHolderName: String
                get() = "#CAR_PLATFORM#"
        },


        /**
         * The track/ song being previewed
         *
         */
        NOW_PLAYING_TRACK_PREVIEW_TITLE {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_TRACK_PREVIEW_TITLE#"
        },

        /**
         * The track/ song artist being previewed
         *
         */
        NOW_PLAYING_TRACK_PREVIEW_ARTIST {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_TRACK_PREVIEW_ARTIST#"
        },

        /**
         * The station name
         */
        STATION_NAME {
            override val placeHolderName: String
                get() = "#STATION_NAME#"
        },
        /**
         * The social item title
         */
        SOCIAL_TITLE {
            override val placeHolderName: String
                get() = "#SOCIAL_TITLE#"
        },

        /**
         * The web page title
         */
        WEBSITE_TITLE {
            override val placeHolderName: String
                get() = "#WEBSITE_TITLE#"
        },
        /**
         * The track title
         */
        TRACK_TITLE {
            override val placeHolderName: String
                get() = "#TRACK_TITLE#"
        },
        /**
         * The track artist
         */
        TRACK_ARTIST {
            override val placeHolderName: String
                get() = "#TRACK_ARTIST#"
        },

        /**
         * The external url being navigated to
         */
        EXTERNAL_URL {
            override val placeHolderName: String
                get() = "#EXTERNAL_URL#"
        };

        /**
         *
         * @return The analytics place holder name.
         */
        abstract override val placeHolderName: String
    }

    /**
     * Writes the key even when the feature or its title is null, using an empty string, so the
     * FEATURE_TITLE key is present on every event that passes through onEvent.
     */
    private fun HashMap<AnalyticsEvent.PlaceHolder, String>.putFeatureTitle(feature: Startup.Station.Feature?) {
        this[PlaceholderKey.FEATURE_TITLE] = feature?.title ?: ""
    }

    /**
     * Picks one key by feature type; for example, an RSS feature with a feed titled "News" gives
     * ARTICLE_CHANNEL_TITLE = "News". For other types, or a null feature, nothing is written, so
     * all three channel keys stay absent rather than empty.
     */
    private fun HashMap<AnalyticsEvent.PlaceHolder, String>.putChannelTitle(feed: Startup.Station.Feed?, feature: Startup.Station.Feature?) {
        val channelTitle = feed?.title ?: ""
        when (feature?.type) {
            Startup.FeatureType.ON_DEMAND -> this[PlaceholderKey.PODCAST_CHANNEL_TITLE] = channelTitle
            Startup.FeatureType.RSS -> this[PlaceholderKey.ARTICLE_CHANNEL_TITLE] = channelTitle
            Startup.FeatureType.YOUTUBE -> this[PlaceholderKey.YOUTUBE_VIDEO_CHANNEL_TITLE] = channelTitle
            else -> {}
        }
    }

    /**
     * Fills every now-playing key on every call, defaulting to empty strings, and overwrites any
     * value the map already held for these keys.
     */
    private fun HashMap<AnalyticsEvent.PlaceHolder, String>.putNowPlayingParams() {
        this[PlaceholderKey.CAR_PLATFORM] = "Android Auto"
        this[PlaceholderKey.SELECTED_STATION_ANALYTICS_ID] = AppCore.stationAnalyticsId ?: ""
        this[PlaceholderKey.SELECTED_STATION_NAME] = AppCore.currentStation?.name ?: ""

        // All six locals start empty so that only the branch matching the current service fills
        // its pair; the other four keys are still written, as empty strings.
        var nowPlayingPodcastTitle = ""
        var nowPlayingPodcastChannelTitle = ""
        var nowPlayingTrackArtist = ""
        var nowPlayingTrackTitle = ""
        var nowPlayingStationName = ""
        var nowPlayingStationAnalyticsId = ""
        // A null service or any type other than the three below matches no branch and leaves all
        // six locals empty.
        when (val currentService = Player.getCurrentService()) {
            is ODItem -> {
                nowPlayingPodcastTitle = currentService.title ?: ""
                nowPlayingPodcastChannelTitle = currentService.feed.title ?: ""
            }
            is NowPlaying -> {
                nowPlayingTrackTitle = currentService.trackTitle ?: ""
                nowPlayingTrackArtist = currentService.trackArtist ?: ""
            }
            is Startup.Station -> {
                nowPlayingStationName = currentService.title ?: ""
                nowPlayingStationAnalyticsId = currentService.stationAnalyticsId ?: ""
            }
        }
        this[PlaceholderKey.NOW_PLAYING_PODCAST_TITLE] = nowPlayingPodcastTitle
        this[PlaceholderKey.NOW_PLAYING_PODCAST_CHANNEL_TITLE] = nowPlayingPodcastChannelTitle
        this[PlaceholderKey.NOW_PLAYING_STATION_ANALYTICS_ID] = nowPlayingStationAnalyticsId
        this[PlaceholderKey.NOW_PLAYING_STATION_NAME] = nowPlayingStationName

        // These track keys come from TracksFeedRepo's current entry whatever the Player is
        // serving, so they can be filled while a podcast or station is playing.
        this[PlaceholderKey.NOW_PLAYING_TRACK_TITLE] = TracksFeedRepo.currentNowPlaying?.trackTitle ?: ""
        this[PlaceholderKey.NOW_PLAYING_TRACK_ARTIST] = TracksFeedRepo.currentNowPlaying?.trackArtist ?: ""
        this[PlaceholderKey.NOW_PLAYING_PROGRAM_NAME] = ScheduleFeedRepo.getCurrentShow()?.episodeTitle ?: ""
        this[PlaceholderKey.NOW_PLAYING_TRACK_PREVIEW_TITLE] = nowPlayingTrackTitle
        this[PlaceholderKey.NOW_PLAYING_TRACK_PREVIEW_ARTIST] = nowPlayingTrackArtist
    }

    /**
     * Runs as the listener passed to AnalyticsConfig in init, and adds the current feature title,
     * the channel title and the now-playing values to the event's placeholder map in that order.
     */
    override fun onEvent(event: AnalyticsEvent) {
        event.placeHolders.putFeatureTitle(currentFeature)
        event.placeHolders.putChannelTitle(currentFeed, currentFeature)
        event.placeHolders.putNowPlayingParams()
    }

    /**
     * True only for the five podcast playback types (start, stop, pause, error, resume).
     */
    private fun AnalyticsEvent.EventType.isPodcastEvent(): Boolean {
        return AnalyticsEvent.DefaultEventType.PODCAST_START == this
                || AnalyticsEvent.DefaultEventType.PODCAST_STOP == this
                || AnalyticsEvent.DefaultEventType.PODCAST_PAUSE == this
                || AnalyticsEvent.DefaultEventType.PODCAST_ERROR == this
                || AnalyticsEvent.DefaultEventType.PODCAST_RESUME == this
    }

    /**
     * Rewrites eventType in place; for example, PODCAST_PAUSE becomes TRACK_PREVIEW_PAUSE, sent as
     * "track_preview_pause". Any other type is left unchanged.
     */
    private fun AnalyticsEvent.mapPodcastPreviewEvent() {
        when (this.eventType) {
            AnalyticsEvent.DefaultEventType.PODCAST_START ->
                eventType = EventType.TRACK_PREVIEW_START
            AnalyticsEvent.DefaultEventType.PODCAST_STOP ->
                eventType = EventType.TRACK_PREVIEW_STOP
            AnalyticsEvent.DefaultEventType.PODCAST_PAUSE ->
                eventType = EventType.TRACK_PREVIEW_PAUSE
            AnalyticsEvent.DefaultEventType.PODCAST_RESUME ->
                eventType = EventType.TRACK_PREVIEW_RESUME
            AnalyticsEvent.DefaultEventType.PODCAST_ERROR ->
                eventType = EventType.TRACK_PREVIEW_ERROR
        }
    }

    /**
     * Acts as the matcher and always returns true, so it never drops an event; it only adjusts
     * events before they are sent. Podcast playback events that happen while the Player's service
     * is a NowPlaying are turned into track-preview events, which ComScore then sees as its active
     * and inactive events.
     */
    override fun matches(event: AnalyticsEvent): Boolean {
        if (event.eventType.isPodcastEvent()
                && Player.getCurrentService() is NowPlaying)
            event.mapPodcastPreviewEvent()
        // An event without a class is given the class of AppLifecycleManager's current fragment,
        // or null if there is none, which presumably drives the page lookup for that event.
        if (event.eventClass == null)
            event.eventClass = AppLifecycleManager.fragment?.javaClass

        return true
    }

    /**
     * Resets the [AnalyticsManager]. This re-registers it as an [AppLifecycleManager]
     * listener and clears the current feature, the current feed and the
     * pending navigation flag.
     */
    fun reset() {
        // Removing before adding keeps the object from being registered twice; only the activity
        // listener is re-added here, not the fragment listener that init also registers.
        AppLifecycleManager.apply {
            removeListener(this@AnalyticsManager)
            addListener(this@AnalyticsManager)
        }
        currentFeature = null
        currentFeed = null
        navigationPending = false
    }

    /**
     * Initialises Analytics by creating Analytics extensions and sets the SDK.
     * [analytics] The extensions to create based on analytics configuration.
     * [analytics_mapping_file_url] The remote analytics mapping file to load.
     *
     */
    fun init(analytics: List<Startup.Analytics>, analytics_mapping_file_url: String) {
        // Each entry in analytics may add one sender and some custom parameters; the senders, the
        // merged parameters and the mapping feed then go into a single AnalyticsConfig.
        logDebug("init")
        val senders = arrayListOf<EventSender>()
        // Custom parameters from all entries share one map, so a later entry's key overwrites an
        // earlier one, and a null key or value is stored as an empty string.
        val params = hashMapOf<String, String>()

        analytics.forEach {
            when (it.type) {
                // This type only logs, with no sender added.
                Startup.AnalyticsType.ATINTERNET -> {
                    logInfo("App configured for ATInternet analytics")
                }
                Startup.AnalyticsType.ADOBE -> {
                    logInfo("App configured for Adobe analytics")
                    // The Adobe sender is configured from the shared Adobe singleton before it
                    // joins the sender list.
                    AdobeAnalyticsExtension().apply {
                        updateConfig(AdobeExtensionSingleton.getInstance())
                    }.also { senders.add(it) }
                }
                Startup.AnalyticsType.FIREBASE -> {
                    logInfo("App configured for Firebase analytics")
                    // The Firebase sender gets a new FirebaseExtensionSingleton instance as its
                    // SDK before it is added.
                    FirebaseAnalyticsExtension().apply {
                        setupSdk(FirebaseExtensionSingleton())
                    }.also { senders.add(it) }
                }

                Startup.AnalyticsType.COMSCORE -> {
                    logInfo("App configured for ComScore analytics")
                    // A null publisherId becomes an empty string; TRACK_PREVIEW_START and
                    // TRACK_PREVIEW_STOP, produced by matches, mark the user as active or inactive
                    // for ComScore.
                    ComScoreTracker().apply {
                        setConfig(ComScoreConfig(
                                publisherId = it.publisherId ?: "",
                                uxActiveEvents = listOf(EventType.TRACK_PREVIEW_START),
                                uxInactiveEvents = listOf(EventType.TRACK_PREVIEW_STOP)))
                    }.also { senders.add(it) }
                            .also { comScoreAnalytics = it }
                }
                // Google entries only log a warning; no sender is created for them.
                Startup.AnalyticsType.GOOGLE -> logWarn("App configured for the now deprecated Google analytics. No events will be recorded for Google analytics.")
                else -> {}
            }

            // Runs for every entry, including types that create no sender, so their custom
            // parameters are still sent.
            it.customParameters?.forEach { param ->
                params[param.key ?: ""] = param.value ?: ""
            }
        }
        // Loads the remote analytics mapping file at startup priority; the mapping name and URL
        // come from the caller's configuration.
        val mappingFeed = RemoteFeedLoader(
                FeedConfig(
                        feedName = "AnalyticsMappingFeed",
                        url = analytics_mapping_file_url,
                        priority = StartupPriority,
                        headerBuilder = RequestHeaders(username = "feed_user", password = "YOUR_FEED_PASSWORD")
                )
        )
        // The mapping is read from disk first and then the network, with the bundled
        // analytics_mappings.json as a fallback resource, which is null when BundledResources has
        // no resource map. This object is passed as both matcher and listener, so matches and
        // onEvent take part in Analytics2's event handling.
        val config = AnalyticsConfig(
                mappingLoader = CachedFeed(
                        loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
                        provider = mappingFeed,
                        bundledResource = BundledResources.resourceMap?.get("analytics_mappings.json")),
                senders = senders,
                pageNames = PAGE_NAMES,
                parameters = params,
                lifecycleManager = AppLifecycleManager,
                matcher = this,
                listener = this)
        // The config is set before the lifecycle listeners are registered, so callbacks that track
        // navigation find Analytics2 already configured.
        Analytics2.setConfig(config)
        AppLifecycleManager.apply {
            // Page names are held in PAGE_NAMES, which is ready by the time init runs because all
            // of the object's properties are initialised on first access. Several classes share
            // one name (both home fragments give "homePage"), and the map also holds non-fragment
            // classes.
            addListener(this@AnalyticsManager)
            addFragmentListener(this@AnalyticsManager)
        }
    }

    /**
     * Default page names by page class.
     */
    private val PAGE_NAMES: HashMap<Class<*>, String> = hashMapOf(
            Home2Fragment::class.java to "homePage",
            HomeFragment::class.java to "homePage",
            AlarmSettingsFragment::class.java to "alarmPage",
            OnDemandDownloadsFragment::class.java to "ondemandDownloadsListPage",
            OnDemandChannelsFragment::class.java to "ondemandChannelListPage",
            OnDemandFeedFragment::class.java to "ondemandEpisodeListPage",
            FrequenciesFragment::class.java to "frequenciesPage",
            TrackFragment::class.java to "tracksPage",
            SocialFragment::class.java to "socialPage",
            SettingsFragment::class.java to "settingsPage",
            ScheduleFragment::class.java to "schedulePage",
            ScheduleDetailFragment::class.java to "scheduleDetailsPage",
            SelbeRelFragment::class.java to "youtubePage",
            YouTubeDetailFragment::class.java to "youtubePlayerPage",
            SleepTimerFragment::class.java to "sleepTimerPage",
            NewsSearchFragment::class.java to "rssSearchResultsPage",
            RssFeedFragment::class.java to "rssPage",
            NewsDetailFragment::class.java to "rssArticlePage",
            ArticleShareFragment::class.java to "rssArticlePage",
            RecordMessageFragment::class.java to "recordMessagePage",
            StationsFragment::class.java to "otherStationsPage",
            OtherAppsFragment::class.java to "otherAppsPage",
            HomeDrawerLayout::class.java to "menuPage",
            SplashAdActivity::class.java to "interstitialPage",
            AreasFragment::class.java to "areaSelectPage",
            ContactsFragment::class.java to "contactPage",
            LoginCoordinator.getMainActivityClass() to "firebaseLoginPage",
            LoginCoordinator.getHomeActivityClass() to "firebaseCreateUserPage",
            LoginCoordinator.getDeepLinkActivityClass() to "firebaseEnterPasswordPage",
            LoginCoordinator.getSplashActivityClass() to "firebaseResetPasswordPage",
            LoginCoordinator.getLoginActivityClass() to "firebaseUserDetailsPage"
    )

    /**
     * Set when an activity result arrives. The navigation is then
     * tracked on the next [onFragmentPaused].
     */
    private var navigationPending = false
    /**
     * Any activity result sets the flag, whatever its request code, result code or data.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        navigationPending = true
    }

    /**
     * Captures a navigation event to another page.
     * [fragment] The new page.
     */
    override fun onFragmentPaused(fragment: Fragment) {

        // Only track navigation when returning from another activity.
        if (navigationPending && !isExcludedPage(fragment))
            // Sends a navigation event for the fragment being paused, but only on the first pause
            // after an activity result.
            trackPageNavigation(fragment)
        // Cleared on every pause, tracked or not, so later pauses send nothing until another
        // activity result arrives.
        navigationPending = false
    }

    /**
     * Every destroyed fragment that is not excluded sends a navigation event for its own page,
     * with no need for the pending flag.
     */
    override fun onFragmentDestroyed(fragment: Fragment) {
        if (!isExcludedPage(fragment))
            trackPageNavigation(fragment)
    }

    /**
     * YouTube detail and news detail pages are skipped on both the pause path and the destroy
     * path.
     */
    private fun isExcludedPage(fragment: Fragment): Boolean {
        return fragment is YouTubeDetailFragment ||
                fragment is NewsDetailFragment
    }

    /**
     * Forwards to the ComScore tracker only if init created one; otherwise it does nothing.
     */
    fun releaseComScore() {
        comScoreAnalytics?.markUcfrLabel()
    }

    // The current feed and feature, added as placeholders to each event
    // e.g. PODCAST_CHANNEL_TITLE, ARTICLE_CHANNEL_TITLE
    private var currentFeed: Startup.Station.Feed? = null
    /**
     * Read by onEvent on each event; it keeps its value until setFeature or reset changes it.
     */
    private var currentFeature: Startup.Station.Feature? = null

    /**
     * Sets the current feed to be sent as a parameter with each event.
     * [feed] The current feed.
     */
    fun setFeed(feed: Startup.Station.Feed?) {
        // Passing null clears the feed, so the channel-title placeholder is no longer written for
        // later events.
        this.currentFeed = feed
    }

    /**
     * Sets the current feature to be sent as a parameter with each event.
     * [feature] The current feature.
     */
    fun setFeature(feature: Startup.Station.Feature?) {
        // Passing null clears the feature, so later events get an empty FEATURE_TITLE and no
        // channel title, since putChannelTitle picks its key by feature type.
        this.currentFeature = feature
    }

    /**
     * Shortcut to dispatch event to the default sender.
     * @param event The event to send.
     */
    fun dispatchEvent(event: AnalyticsEvent) {
        // Used by trackPageNavigation; all events here go through Analytics2.track rather than to
        // one sender directly.
        Analytics2.track(event)
    }

    /**
     * Track navigation to a page.
     * [fragment] The fragment to track
     */
    fun trackPageNavigation(fragment: Fragment) {
        // The fragment's runtime class is used both to look up the page and as the event class.
        val p = fragment::class.java
        val set = hashMapOf<AnalyticsEvent.PlaceHolder, String>()
        // A class that Analytics2 has no page for gets no event at all, so unmapped fragments are
        // tracked silently as nothing.
        val page = Analytics2.getPage(fragment::class.java)
        page?.let {
            Analytics2.newEvent(EventType.PAGE_NAVIGATION, p).apply {
                // Starts from a fresh empty map, so only what the fragment itself adds, plus
                // whatever is added later in tracking, ends up in the placeholders.
                placeHolders = set
                (fragment as? EventListener)?.onEvent(this)
                // The page's own parameters, when present, are copied into the event's properties.
                it.parameters?.let {
                    properties.putAll(it)
                }
                // Sends the finished event through Analytics2.track, the same path dispatchEvent
                // uses for all events.
                dispatchEvent(this)
            }
        }
    }
}
