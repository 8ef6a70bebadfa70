/*
 * A single process-wide object that links the startup configuration to per-station content feeds
 * and to the player's media notification. initCore stores the preferences and the player link
 * resolver and initialises the startup, language and style repositories. initContent relies on
 * those preferences to choose a default station and area, initialises the content repositories and
 * starts the track and schedule observers. Track and episode updates are cached and merged by
 * buildMediaInfo into NotificationData, which publishPlayback pushes to playerStateLiveData and to
 * the player's notification. Changing station or area clears and re-initialises repositories and
 * starts their feeds on the main dispatcher, and most other members read the current station or
 * startup feed with null, empty or fixed fallbacks.
 */
package com.renvolia.templateapp.core

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import consent.provider.ConsentProvider
import station.artwork.StationDefaultHeroImage
import station.artwork.StationDefaultImage
import station.artwork.StationLockscreenLogoImage
import com.renvolia.framework.feed.Feed
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Area
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.adverts.contract.AdConfigStore
import framework.utils.extensions.toColor
import feed.FeedConfig
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location3.LocationManager2
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import app.media2.Player
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.MetadataDecorator
import app.model.player.NotificationData
import app.model.player.PlaybackEvent

/**
 * As an object it has one instance whose fields hold shared state for the whole process;
 * implementing MetadataDecorator lets the player call decorate to get notification data for a
 * service.
 */
object AppCore : MetadataDecorator {

    /**
     * Null until initCore runs; while it is null every preference read below returns its fallback
     * and every write is skipped.
     */
    private var settings: SharedPreferences? = null
    /**
     * Lets initContent run its setup only once; clearCore sets it back to false so a later
     * initContent repeats the setup.
     */
    private var initialised = false

    /**
     * When true, publishPlayback drops every update while shouldShowPrivacyGate() is true, so
     * nothing reaches the notification until the policy is agreed.
     */
    private var privacyGateEnabled = false
    /**
     * The latest track and episode are cached separately so that an update to one can be published
     * together with the last known value of the other.
     */
    private var currentNowPlaying: NowPlaying? = null
    private var currentEpisode: Episode? = null

    /**
     * Null until initCore; until then getPlayerForStation, getSecondaryPlayerForStation and
     * getPlayer all return null.
     */
    private var playerProviderResolver: StartupApi? = null
    private var appInfoProvider: ConsentProvider? = null

    /**
     * Kept as one instance so that clearContent can pass the same object to
     * stopObservingCurrentEpisode that startFeatureObservers registered.
     */
    private val episodeObserver: Observer<Episode?> = Observer { setCurrentEpisode(it) }
    /**
     * Holds the selected area; after initContent adds areaChangeListener, each set that changes
     * the value reloads OD and news content for the current station.
     */
    private val areaLiveData = ObservableField<Area>()
    /**
     * Registered with TracksFeedRepo in startFeatureObservers and removed with the same instance
     * in clearContent; each new track is cached and published.
     */
    private val nowPlayingObserver: Observer<NowPlaying?> = Observer {
        currentNowPlaying = it
        setCurrentNowPlaying(it)
    }

    /**
     * Runs on every change of the area field: OD and news repositories are cleared, rebuilt from
     * the startup data, their feeds for the current station collected, the track feed started,
     * active playback restarted and the collected feeds started.
     */
    private val areaChangeListener: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                ODFeedRepo.clearDown()
                NewsFeedRepo.clearDown()

                // Without startup data the repositories are only cleared and nothing is reloaded.
                StartupFeedRepo.startup?.let { startup ->

                    ODFeedRepo.init(startup)
                    NewsFeedRepo.init(startup)

                    // With startup data but no current station the repositories are re-initialised
                    // yet no feed is started and playback is not touched.
                    currentStation?.stationId?.let { sId ->

                        val feeds = arrayListOf<Feed<*>>()
                        // getFeedsForStation is used here rather than the startup/deferred split
                        // of getStartupFeeds, and a null list from either repository simply adds
                        // nothing.
                        ODFeedRepo.getFeedsForStation(sId)?.let { odFeeds -> feeds.addAll(odFeeds) }
                        NewsFeedRepo.getFeedsForStation(sId)?.let { newsFeeds -> feeds.addAll(newsFeeds) }
                        // The track feed is started at once on the calling thread, before the
                        // other feeds that start later inside the coroutine.
                        TracksFeedRepo.startFeedImmediate()

                        // restart playback if the player is active
                        Player.let { player ->
                            when (player.getPlaybackState()) {
                                // Only these two states count as active: the player is stopped and
                                // then skipForward is called; in every other state the player is
                                // left as it is.
                                PlaybackEvent.PlaybackState.PLAYING, PlaybackEvent.PlaybackState.BUFFERING -> {
                                    player.stop()
                                    player.skipForward()
                                }
                                else -> {}
                            }
                        }

                        logInfo(
                            startup,
                            "Loading template app content feeds in response to area change..."
                        )
                        // The feeds are started one after another in the order collected, OD feeds
                        // before news feeds, inside a coroutine on the main dispatcher.
                        CoroutineScope(Dispatchers.Main).launch {
                            feeds.forEach { it.start() }
                        }
                    }
                }
            }
        }

    /**
     * Callers can observe or read the selected area here; setting it directly has the same reload
     * effect as setCurrentArea but does not save the id.
     */
    fun getAreaLiveData(): ObservableField<Area> {
        return areaLiveData
    }

    /**
     * Both setters store the new value and then publish it together with the other cached value,
     * so a new episode keeps the current track and the reverse.
     */
    private fun setCurrentEpisode(episode: Episode?) {
        currentEpisode = episode
        publishPlayback(currentNowPlaying, episode)
    }

    private fun setCurrentNowPlaying(playing: NowPlaying?) {
        currentNowPlaying = playing
        publishPlayback(playing, currentEpisode)
    }

    val areas: List<Area>
        get() {
            return StartupFeedRepo.areas
        }

    fun hasAreas(): Boolean {
        // True only when StartupFeedRepo reports at least one area.
        return !areas.isNullOrEmpty()
    }

    /**
     * Picks the area with the given id, else the first area. With areas A (id "1") and B (id "2"),
     * id "2" selects B, while null or "3" selects A.
     */
    private fun selectAreaById(id: String?) {
        val allAreas = StartupFeedRepo.areas
        for (area in allAreas) {
            // The loop does not stop at a match, so with duplicate ids the last matching area
            // stays selected.
            if (area.id == id) areaLiveData.set(area)
        }
        // Falls back only when the field is still empty; an area already held from earlier is kept
        // when no id matches, and with no areas at all the field stays null.
        if (areaLiveData.get() == null && allAreas.isNotEmpty()) areaLiveData.set(allAreas.first())
    }

    // Returns the latest media metadata for the NowPlaying module
    val playerState: NotificationData
        get() {
            // The last published value wins; when none has been published, or clearContent has
            // posted null, the data is built from the cached track, episode and current station.
            val info = playerStateLiveData.value
            if (info != null) return info
            return buildMediaInfo(currentNowPlaying, currentEpisode, currentStation)
        }

    /**
     * Feeds are started one by one on the main dispatcher in list order; an empty list only logs.
     */
    fun loadDeferredFeeds(feeds: ArrayList<Feed<*>>) {
        if (feeds.isEmpty()) logInfo(this, "No template app deferred content feeds to load")
        else {
            logInfo(this, "Loading deferred content feeds")

            CoroutineScope(Dispatchers.Main).launch { feeds.forEach { it.start() } }
        }
    }

    // the live data which submits updates to the media notification service
    private val playerStateLiveData: MutableLiveData<NotificationData?> = MutableLiveData()

    /**
     * Publishes only when the privacy gate allows it, a station is current and that station is the
     * service the player is currently on; otherwise the call returns without effect.
     */
    private fun publishPlayback(playing: NowPlaying?, episode: Episode?) {
        if (privacyGateEnabled && shouldShowPrivacyGate()) return
        currentStation?.let { station ->
            val player = Player
            if (player.getCurrentService() == station) {
                // The same object goes both to the live data, for in-app observers, and to the
                // player's notification.
                val info = buildMediaInfo(playing, episode, station)
                playerStateLiveData.value = info
                player.updateNotification(info)
            }
        }
    }

    override fun decorate(service: MediaService, metadata: NotificationData?): NotificationData? {
        // Only Station services are decorated, and the result is built from the current station
        // rather than the service passed in. Any other service gets null.
        // A track or show that came while another service was current is published now, after
        // the player's listeners have shown the new service's own title.
        if (service is Station) CoroutineScope(Dispatchers.Main).launch { publishPlayback(currentNowPlaying, currentEpisode) }
        return if (service is Station) buildMediaInfo(currentNowPlaying, currentEpisode, currentStation) else null
    }

    /**
     * Stores preferences, gate flag, link resolver, label and consent provider before the
     * repositories are initialised; the startup repository is initialised last and also receives
     * the preferences.
     */
    fun initCore(
        config: AdConfigStore,
        appPackageName: String,
        apps1Username: String,
        apps1Password: String,
        appSettings: SharedPreferences,
        privacyGateEnabled: Boolean = false,
        playerProviderResolver: StartupApi,
        appLabel: String? = null,
        appInfoProvider: ConsentProvider? = null
    ) {
        // These fields must be set before initContent, since station selection, area selection and
        // the privacy gate read them.
        this.settings = appSettings
        this.privacyGateEnabled = privacyGateEnabled
        this.playerProviderResolver = playerProviderResolver
        this.appLabel = appLabel
        this.appInfoProvider = appInfoProvider

        LanguagesFeedRepo.init(config, apps1Username, apps1Password)
        StylesFeedRepo.init(config, apps1Username, apps1Password)

        StartupFeedRepo.init(config, appPackageName, apps1Username, apps1Password, appSettings)
    }

    /**
     * Runs its setup once per initCore/clearCore cycle: default station, area selection, area
     * callback, content repositories and feature observers, in that order.
     */
    fun initContent() {

        if (!initialised) {

            logDebug(this, "Number of stations " + stationCount)

            // A default station is chosen only when preferences exist and no station id is stored
            // yet.
            settings?.let { settings ->
                if (StartupFeedRepo.currentStationId == null) {
                    logDebug(settings, "No station has been selected, set a default")
                    StartupFeedRepo.setDefaultStation(settings)
                }
            }

            // Restores the saved area id; when none is saved the first area is selected.
            selectAreaById(settings?.getString("app_area_guid", null))
            // The callback is added after the initial selection so that restoring the saved area
            // does not trigger the reload in areaChangeListener.
            areaLiveData.addOnPropertyChangedCallback(
                areaChangeListener
            )

            initialised = true

            // re/init the feed repos
            StartupFeedRepo.startup?.let { startup ->

                ODFeedRepo.init(startup)
                NewsFeedRepo.init(startup)
                SelbeRelRepo.init(startup)
                SocialFeedRepo.init(startup)
            }

            // Observers are started for the features of the station now current, which may be the
            // default just chosen above.
            startFeatureObservers(StartupFeedRepo.currentStationFeatures)
        }
    }

    /**
     * Only TRACK and SCHEDULE features start observers; each one initialises its repository with
     * that feature and registers the matching observer, and other types are skipped.
     */
    private fun startFeatureObservers(features: List<Station.Feature>) {
        features.forEach { f ->
            when (f.type) {
                FeatureType.TRACK -> {
                    val tRepo = TracksFeedRepo
                    tRepo.init(f, Player)
                    tRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
                }
                FeatureType.SCHEDULE -> {

                    val sRepo = ScheduleFeedRepo
                    sRepo.init(f)
                    sRepo.startObservingCurrentEpisode(episodeObserver)
                }
                else -> {}
            }
        }
    }

    /**
     * Removes the observers first, then clears every content repository, then forgets the cached
     * track and episode and publishes null; the startup data and the selected area are kept.
     */
    fun clearContent() {
        logInfo(this, "clearContent")

        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        TracksFeedRepo.clearDown()

        ScheduleFeedRepo.stopObservingCurrentEpisode(episodeObserver)
        ScheduleFeedRepo.cleanUp()

        NewsFeedRepo.clearDown()
        ODFeedRepo.clearDown()
        SelbeRelRepo.clearDown()
        SocialFeedRepo.clearDown()

        currentNowPlaying = null
        currentEpisode = null

        // postValue can be called from any thread and the null is delivered later on the main
        // thread; until then observers still see the previous value.
        playerStateLiveData.postValue(null)
    }

    /**
     * Private and reached only through clearDown; after it, initContent will run its full setup
     * again.
     */
    private fun clearCore() {
        logInfo(this, "clearCore")

        initialised = false

        StartupFeedRepo.cleanUp()
        LanguagesFeedRepo.cleanUp()

        LocationManager2.destroy()
    }

    /**
     * Set only by initCore; null until then or when no label was passed.
     */
    var appLabel: String? = null
        private set

    /**
     * Held weakly so this process-wide object does not keep the Context from being collected;
     * reading context before setContext throws UninitializedPropertyAccessException.
     */
    private lateinit var contextWr: WeakReference<Context>

    val context: Context?
        get() = contextWr.get()

    fun setContext(context: Context) {
        contextWr = WeakReference<Context>(context)
    }

    // check if the station ID passed is the current Station
    fun isCurrentStation(stationId: String): Boolean {
        return StartupFeedRepo.isCurrentStation(stationId)
    }

    // Returns current station
    val currentStation: Station?
        get() = StartupFeedRepo.currentStation

    // Returns the Area selected by the User
    val currentArea: Area?
        get() = areaLiveData.get()

    val privacyUrl: String?
        get() = StartupFeedRepo.privacyUrl

    // Returns True if the current privacy policy has been agreed to
    fun hasAgreedPrivacyPolicy(): Boolean {
        // False when preferences are not set or the key has never been written.
        return settings?.getBoolean("have_agreed_privacy_policy", false) ?: false
    }

    // Returns True if the user should see the privacy policy gate
    fun shouldShowPrivacyGate(): Boolean {
        // The gate shows only when the startup data provides a privacy URL and no agreement has
        // been saved.
        return hasPrivacyUrl() && !hasAgreedPrivacyPolicy()
    }

    // Saves an agreement that the current privacy policy has been consented to
    fun setPrivacyPolicyAgreed() {

        // commit writes synchronously and blocks until the write finishes, unlike the apply calls
        // used by the other setters.
        settings?.edit()?.let { edit ->
            edit.putBoolean("have_agreed_privacy_policy", true)
            edit.commit()
        }

        // Updates dropped while the gate was showing are not replayed, so the cached track and
        // episode are published once here.
        publishPlayback(currentNowPlaying, currentEpisode)
    }

    fun hasAreaGuid(): Boolean {
        // Checks only that the key exists in preferences, not whether it matches a current area.
        return settings?.contains("app_area_guid") ?: false
    }

    // Returns list of all stations
    val stations: List<Station>
        get() = StartupFeedRepo.stations ?: emptyList()

    /**
     * A copy of the station list without the current station; remove takes out only the first
     * element equal to it.
     */
    val otherStations: List<Station>
        get() {
            val list = stations.toMutableList()
            currentStation?.let { current ->
                list.remove(current)
            }
            return list
        }

    // get the URLs for record audio requests (comma separated in the station data)
    val recordAudioUrls: Array<String>
        get() {
            // Splits on commas with no trimming: "a,b" gives two URLs, while "a, b" keeps the
            // leading space on the second.
            return currentStation?.getRecordAudioUrl()?.split(",")?.toTypedArray() ?: emptyArray()
        }

    // Returns the number of stations
    val stationCount: Int
        get() = StartupFeedRepo.stations?.size ?: 0

    // Set whether the player should automatically start playing as the application starts
    fun setAutoPlayOnStartup(value: Boolean) {
        // apply saves in the background; the value read back by isAutoPlayOnStartup is updated at
        // once in memory.
        settings?.edit()?.let { edit ->
            edit.putBoolean("auto_play_on_startup", value)
            edit.apply()
        }
    }

    // Returns whether the player should automatically start playing as the application starts
    val isAutoPlayOnStartup: Boolean
        get() =
            settings?.getBoolean(
                "auto_play_on_startup",
                StartupFeedRepo.shouldAutoPlayOnStartupByDefault()
            )
                ?: true

    // Returns whether the HQ stream is used on mobile
    fun usesHqStreamOnMobile(): Boolean {
        // False when preferences are not set or the value was never saved.
        return settings?.getBoolean("use_hq_stream_on_mobile", false) ?: false
    }

    fun setUseHqStreamOnMobile(value: Boolean) {
        settings?.edit()?.let { edit ->
            edit.putBoolean("use_hq_stream_on_mobile", value)
            edit.apply()
        }
    }

    // Returns the station by ID
    fun getStationById(stationId: String): Station? {
        // Looks up any station by id, not only the current one; null when it is not found.
        return StartupFeedRepo.getStationWithId(stationId)
    }

    // return the feature for the id passed
    fun getFeatureById(featureId: String): Station.Feature? {
        return currentStation?.getFeatureById(featureId)
    }

    // return the feature for the id passed
    fun getFeatureById(stationId: String, featureId: String): Station.Feature? {
        return getStationById(stationId)?.getFeatureById(featureId)
    }

    /**
     * Empty when the station is unknown or has no feature of that type.
     */
    fun getFeaturesByType(stationId: String, featureType: FeatureType): List<Station.Feature> {
        return getStationById(stationId)?.getFeatureByType(featureType) ?: emptyList()
    }

    // get links for a feature
    fun getLinksForFeatureId(featureId: String): List<Station.Link> {
        return getFeatureById(featureId)?.links ?: emptyList()
    }

    // Returns the station index (default order of stations)
    fun getStationIndex(station: Station): Int {
        // -1 when the station list is null or the station is not in it; otherwise its position in
        // startup order.
        return StartupFeedRepo.stations?.indexOf(station) ?: -1
    }

    // Returns the user default station selector from the startup feed, if found
    val userSelectDefaultStationDefinition: Startup.UserSelectDefaultStationDefinition?
        get() {
            return StartupFeedRepo.userSelectDefaultStationDefinition
        }

    // Returns the features of all stations
    val allFeatures: List<Station.Feature>
        get() {
            // Collects the features of every station in station order; a station with null
            // features adds nothing.
            val allFeatures = mutableListOf<Station.Feature>()

            if (stations.isEmpty()) {
                return allFeatures
            }

            for (station in stations) {
                val features = station.features ?: emptyList<Station.Feature>()
                allFeatures.addAll(features)
            }
            return allFeatures
        }

    // Returns the features related to the current station
    val currentStationFeatures: List<Station.Feature>
        get() {
            return currentStation?.features ?: emptyList()
        }

    fun getStationFeatures(stationId: String): List<Station.Feature> {
        return getStationById(stationId)?.features ?: emptyList()
    }

    // return a series of Features of the current station matching the Feature Type passed
    fun getCurrentFeaturesByType(featureType: FeatureType): List<Station.Feature> {
        return currentStation?.getFeatureByType(featureType) ?: emptyList()
    }

    // Returns the home feature, which is either features of a HOME, or HOME2 type
    val homeFeature: Station.Feature?
        get() {
            // HOME2 is checked first here, so a station with both types returns its first HOME2
            // feature.
            val home = getCurrentFeaturesByType(FeatureType.HOME)
            val home2 = getCurrentFeaturesByType(FeatureType.HOME2)
            return when {
                home2.isNotEmpty() -> home2.first()
                home.isNotEmpty() -> home.first()
                else -> null
            }
        }

    // Returns the layout of the home feature, THEME_ONE if none is set
    val homeLayoutType: LayoutType
        get() {
            // HOME is checked first here, the reverse of homeFeature; a feature with a null layout
            // still yields THEME_ONE.
            val home = getCurrentFeaturesByType(FeatureType.HOME)
            val home2 = getCurrentFeaturesByType(FeatureType.HOME2)
            return when {
                home.isNotEmpty() -> home[0].layout ?: LayoutType.THEME_ONE
                home2.isNotEmpty() -> home2[0].layout ?: LayoutType.THEME_ONE
                else -> LayoutType.THEME_ONE
            }
        }

    // Returns the hero slides of the current station
    fun getHomeHeroSlides(): List<Station.Feature.HeroSlide>? {
        // Read straight from StartupFeedRepo for the current station; may be null.
        return StartupFeedRepo.currentStationHomeHeroSlides
    }

    // Returns the SMS number for the current station
    val smsNumber: String?
        get() {
            return currentStation?.getSMS()?.number
        }

    // Returns the SMS prefix for the current station
    val smsPrefix: String?
        get() {
            return currentStation?.getSMS()?.prefix
        }

    // Returns the Telephone for the current station
    val telephone: String?
        get() {
            return currentStation?.getTelephone()
        }

    // Returns the WhatsApp for the current station
    val whatsApp: String?
        get() {
            return currentStation?.getWhatsApp()
        }

    // Returns the contact email for the current station
    val stationEmail: String?
        get() {
            return currentStation?.getEmail()
        }

    // Returns the Instagram ID for the current station
    val instagramId: String?
        get() {
            return currentStation?.getInstagramId()
        }

    // Returns the YouTube ID for the current station
    val youtubeId: String?
        get() {
            return currentStation?.getYoutubeId()
        }

    // Returns the Facebook page username for the current station
    val facebookPageUserName: String?
        get() {
            return currentStation?.getFacebookPageUserName()
        }

    // Returns the Twitter handle for the current station
    val twitterHandle: String?
        get() {
            return currentStation?.getTwitterHandle()
        }

    // Returns the Station Analytics ID for the current station
    val stationAnalyticsId: String?
        get() {
            return currentStation?.stationAnalyticsId
        }

    // Returns the primary color for the current station
    val primaryColor: String?
        get() {
            return currentStation?.primaryColor
        }

    // Returns the Header Logo for the current station
    val headerLogoUrl: String?
        get() {
            return currentStation?.headerLogoUrl
        }

    // Returns the style for the current station
    val style: Styles.Style
        get() {
            // The current station's style id is looked up in StylesFeedRepo; with no current
            // station or no style id the default style is returned.
            return currentStation?.style?.let { sId ->
                StylesFeedRepo.getStyle(sId)
            } ?: StylesFeedRepo.getDefaultStyle()
        }

    // Returns the current language code
    val languageCode: String?
        get() = StartupFeedRepo.languageCode

    // Returns the player media source for the station passed
    fun getPlayerForStation(station: Station): MediaSource? {

        // Null when initCore has not run; otherwise the resolver decides the source for the
        // station.
        return playerProviderResolver?.createStationLink(station)
    }

    // Returns the secondary player media source for the station passed
    fun getSecondaryPlayerForStation(station: Station): MediaSource? {

        return playerProviderResolver?.createSecondaryStationLink(station)
    }

    fun getPlayer(stationId: String?, url: String?, lqStream: Boolean): MediaSource? {

        // Passes the station id, URL and low-quality flag unchanged to the resolver.
        return playerProviderResolver?.createLink(stationId, url, lqStream)
    }

    // An on-demand stream of the url (episode, catch-up or article media); it applies the url's
    // placeholders when played.
    fun getPlayerForUrl(url: String?, mimeType: String?, persistPlaybackPosition: Boolean): MediaSource? {

        // Needs no station or initCore; each call creates a new source.
        return ODItem.ODStream(url, mimeType, persistPlaybackPosition)
    }

    /**
     * Switches the current station and reloads its content; callback gets false only when
     * preferences are missing, and true once the first batch of feeds has been started or there
     * were none.
     */
    fun setCurrentStation(
        stationId: String,
        callback: ((Boolean) -> Unit)? = null
    ) {

        // Without preferences nothing changes, no content is cleared, and the elvis branch reports
        // false.
        settings?.let { settings ->

            StartupFeedRepo.setCurrentStationId(stationId, settings)

            // clear previous
            clearContent()

            // now reload content with next
            StartupFeedRepo.startup?.let { startup ->

                ODFeedRepo.init(startup)
                NewsFeedRepo.init(startup)
                SelbeRelRepo.init(startup)
                SocialFeedRepo.init(startup)
            }

            // Observers are started before getStartupFeeds so the track and schedule repositories
            // are initialised for the new station when their feeds are collected.
            startFeatureObservers(StartupFeedRepo.currentStationFeatures)

            // Only the first list is used here; deferred feeds are fetched again after the first
            // batch has started.
            val feeds = getStartupFeeds(stationId).first

            // With no primary feeds the method returns at once, and deferred feeds are not loaded
            // on this path.
            if (feeds.isEmpty()) {
                logInfo(this, "No template app content feeds to load, initialisation complete")
                callback?.invoke(true)
                return
            }
            logInfo(this, "Loading template app content feeds...")

            // The callback fires after every primary feed has been started in order, and only then
            // are deferred feeds considered.
            CoroutineScope(Dispatchers.Main).launch {
                feeds.forEach { it.start() }

                callback?.invoke(true)

                // If another station became current while the feeds started, the deferred feeds of
                // this one are not loaded.
                if (isCurrentStation(stationId)) {
                    loadDeferredFeeds(getStartupFeeds(stationId).second)
                }
            }
        } ?: callback?.invoke(false)
    }

    /**
     * Makes the station current; the caller's playlist then plays it.
     */
    fun playStation(stationId: String) = setCurrentStation(stationId)

    /**
     * Returns primary feeds first and deferred feeds second. OD, news and the SelbeRelRepo feeds
     * can be in either list; social, track and schedule feeds are only ever primary.
     */
    fun getStartupFeeds(stationId: String): Pair<ArrayList<Feed<*>>, ArrayList<Feed<*>>> {
        val feeds = arrayListOf<Feed<*>>()
        val deferredFeeds = arrayListOf<Feed<*>>()

        ODFeedRepo.getStartupFeedsForStation(stationId)?.let { odFeeds ->
            feeds.addAll(odFeeds)
        }

        ODFeedRepo.getStartupDeferredFeedsForStation(stationId)?.let { odDeferredFeeds ->
            deferredFeeds.addAll(odDeferredFeeds)
        }

        NewsFeedRepo.getStartupFeedsForStation(stationId)?.let { newsFeeds ->
            feeds.addAll(newsFeeds)
        }

        NewsFeedRepo.getStartupDeferredFeedsForStation(stationId)?.let { newsDeferredFeeds ->
            deferredFeeds.addAll(newsDeferredFeeds)
        }

        SelbeRelRepo.getStartupFeedsForStation(stationId)?.let { youTubeFeeds ->
            feeds.addAll(youTubeFeeds)
        }

        SelbeRelRepo.getStartupDeferredFeedsForStation(stationId)?.let { youTubeDeferredFeeds ->
            deferredFeeds.addAll(youTubeDeferredFeeds)
        }

        // Social feeds have no deferred split and are always started with the first batch.
        SocialFeedRepo.getFeedsForStation(stationId)?.let { socialFeeds ->
            feeds.addAll(socialFeeds)
        }

        // These come from the repositories set up by startFeatureObservers; when the station has
        // no TRACK or SCHEDULE feature they may add nothing.
        TracksFeedRepo.feed?.let { feed -> feeds.add(feed) }
        ScheduleFeedRepo.getFeed()?.let { feed -> feeds.add(feed) }

        return Pair(feeds, deferredFeeds)
    }

    // load the content for the ODFeed matching the ID(s) passed
    fun loadOdFeed(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (content: List<ODItem>?) -> Unit
    ) {

        // The station, feature and feed ids must all resolve; if any does not, the callback is
        // called at once with null.
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        val feed = feature?.getFeedById(feedId)

        if (station != null && feature != null && feed != null) {
            // The loaded list is delivered from a coroutine on the main dispatcher, so the
            // callback runs after this method has returned.
            ODFeedRepo.createFeed(station, feature, feed)?.let { f ->
                CoroutineScope(Dispatchers.Main).launch {
                    callback(f.load())
                }
            }
            return
        }
        callback(null)
    }

    fun loadOdFeeds(
        stationId: String,
        featureId: String,
        callback: (content: List<ODItem>?) -> Unit
    ) {

        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)

        // An unknown station or feature gives null, as does a feature with no feeds.
        if (station != null && feature != null) {

            val feeds = feature.feeds
            if (feeds.isNullOrEmpty()) {
                callback(null)
                return
            }

            val loadedFeeds = arrayListOf<ODFeed>()

            // Feeds that createFeed cannot build are left out, and the others load in their listed
            // order.
            for (feed in feeds) {
                ODFeedRepo.createFeed(station, feature, feed)?.let { odFeed ->
                    loadedFeeds.add(odFeed)
                }
            }
            logInfo(this, "Loading OD feeds...")
            CoroutineScope(Dispatchers.Main).launch {
                // Items are joined in feed order and a feed that loads null adds none; two feeds
                // with 3 and 2 items give 5 items, and if every load fails the callback gets an
                // empty list, not null.
                callback(loadedFeeds.flatMap { it.load() ?: emptyList() })
            }
            return
        }
        callback(null)
    }

    // trigger a custom search in place of standard content
    fun searchOd(
        stationId: String,
        featureId: String,
        query: String,
        callback: (content: List<ODItem>?) -> Unit
    ): Station.Feed {

        // Builds a temporary feed titled "Search" from the feature's search URL and loads it; the
        // returned feed is marked failed when the search cannot run or its load returns null.
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)

        // create a feed object to hold the search
        val odFeed = Station.Feed()
        // Spaces and symbols in the query are form-encoded before substitution, so "rock & roll"
        // is inserted as rock+%26+roll.
        odFeed.title = "Search"
        // Null when the feature has no search URL. The URL-encoded query replaces every #QUERY#.
        odFeed.url = feature?.searchUrl?.replace(
            "#QUERY#",
            URLEncoder.encode(query, "UTF-8")
        )

        if (station != null && feature != null) {

            val featureTitle = feature.title
            val feedTitle = odFeed.title

            // If the URL cannot be parsed the unprocessed string is used. With no URL at all the
            // feed is marked failed, the callback gets null and no load is made.
            val odURL = try {
                URL(odFeed.url).replaceUrlPlaceholders()
            } catch (e: MalformedURLException) {
                logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
                odFeed.url ?: run {
                    odFeed.failed = true
                    callback(null)
                    return odFeed
                }
            }

            // The loader label joins both titles; a feature titled "Podcasts" gives "Podcasts :
            // Search ODFeed".
            val config =
                FeedConfig(
                    provider = RemoteFeedLoader(
                        HttpFeedConfig("$featureTitle : $feedTitle ODFeed", odURL)
                    )
                )
            // The search is wrapped in an ODFeed built from the station, the feature and the
            // temporary feed, so it loads like any other OD feed.
            val f = ODFeed(station, feature, odFeed, config)

            // The returned feed is handed back before loading ends, so failed can change from
            // false to true after the caller already holds it.
            CoroutineScope(Dispatchers.Main).launch {
                val items = f.load()
                if (items == null) odFeed.failed = true
                callback(items)
            }
            return odFeed
        }
        // An unknown station or feature gives a null result and a feed already marked failed.
        callback(null)
        odFeed.failed = true
        return odFeed
    }

    /**
     * Same lookup and delivery rules as loadOdFeed, using SelbeRelRepo to build the feed.
     */
    fun loadSelbeRel(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (content: List<YouTubeItem>?) -> Unit
    ) {

        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        val feed = feature?.getFeedById(feedId)

        if (station != null && feature != null && feed != null) {
            SelbeRelRepo.createFeed(station, feature, feed)?.let { f ->
                CoroutineScope(Dispatchers.Main).launch {
                    callback(f.load())
                }
            }
            return
        }
        callback(null)
    }

    fun searchNews(
        stationId: String,
        featureId: String,
        query: String,
        callback: (content: List<NewsItem>?) -> Unit
    ): Station.Feed {
        // All search handling, including the returned feed, is left to NewsFeedRepo.
        return NewsFeedRepo.startNewsSearch(stationId, featureId, query, callback)
    }

    // load the content for the NewsFeed matching the ID(s) passed
    fun loadNewsFeed(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (feedContent: List<NewsItem>?) -> Unit
    ) {

        // Same lookup and delivery rules as loadOdFeed, using NewsFeedRepo.
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        val feed = feature?.getFeedById(feedId)

        if (station != null && feature != null && feed != null) {
            NewsFeedRepo.createFeed(station, feature, feed)?.let { f ->
                CoroutineScope(Dispatchers.Main).launch {
                    callback(f.load())
                }
            }
            return
        }
        callback(null)
    }


    fun loadSocialFeed(
        stationId: String,
        featureId: String,
        callback: (content: List<SocialItem>?) -> Unit
    ) {

        // Only the station and feature ids are needed; the feature itself is passed to
        // SocialFeedRepo to build the feed.
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)

        if (station != null && feature != null) {
            SocialFeedRepo.createFeed(station, feature)?.let { f ->
                CoroutineScope(Dispatchers.Main).launch {
                    callback(f.load())
                }
            }
            return
        }
        callback(null)
    }


    // builds the media notification data from the now playing track, else the episode, else the station
    private fun buildMediaInfo(
        playing: NowPlaying?,
        episode: Episode?,
        station: Station?
    ): NotificationData {

        // A track wins over an episode, and an episode over the plain station, so a known track
        // hides the show name in the notification.
        return when {
            playing != null -> {

                NotificationData(
                    messageTitle = playing.title,
                    messageText = playing.artist,
                    largeImageUrl = playing.imageUrl,
                    contentTitle = getDefaultImageUrl(FeatureType.TRACK),
                    smallIconRes = getFeatureResId(FeatureType.TRACK)
                )
            }
            episode != null -> {

                // The show title goes on top with the station name below; the image falls back
                // from square to widescreen to the station's lock-screen logo.
                val showName = episode.episodeTitle
                val stationName = station?.title
                val image =
                    episode.squareImage ?: episode.widescreenImage ?: station?.lockScreenLogoUrl

                NotificationData(
                    messageTitle = showName,
                    messageText = stationName,
                    largeImageUrl = image,
                    contentTitle = getDefaultImageUrl(FeatureType.SCHEDULE),
                    smallIconRes = getFeatureResId(FeatureType.SCHEDULE)
                )
            }
            else -> {

                // With neither track nor episode only the station title and logo are shown; the
                // small icon comes from currentStation's id, not from the station argument.
                NotificationData(
                    messageTitle = station?.title,
                    messageText = "",
                    largeImageUrl = station?.lockScreenLogoUrl,
                    smallIconRes = currentStation?.stationId?.let { sId ->
                        StationLockscreenLogoImage(sId).resourceId
                    }
                )
            }
        }
    }

    /**
     * Takes the first feature of that type on the current station; null when there is none or it
     * has no default image.
     */
    fun getDefaultImageUrl(featureType: FeatureType): String? {

        val f: List<Station.Feature> = getCurrentFeaturesByType(featureType)
        val feature = f.firstOrNull()
        return feature?.defaultImageUrl
    }

    /**
     * Returns -1 when the current station has no feature of this type, and null when that feature
     * has no id or no station is current.
     */
    fun getFeatureResId(featureType: FeatureType): Int? {

        val f: List<Station.Feature> = getCurrentFeaturesByType(featureType)
        val feature = f.firstOrNull() ?: return -1
        val id = feature.id ?: return null

        return currentStation?.stationId?.let { sId ->
            StationDefaultImage(sId, id).resourceId
        }
    }

    /**
     * Null when no station is current; otherwise the resource looked up for the station id and
     * hero type.
     */
    fun getHeroResId(type: HeroType): Int? {

        return currentStation?.stationId?.let { sId ->
            StationDefaultHeroImage(sId, type).resourceId
        }
    }

    /**
     * A HOME feature is preferred over HOME2; null when the current station has neither.
     */
    fun getDefaultHeroImage(type: HeroType): String? {

        val homeFeature = getCurrentFeaturesByType(FeatureType.HOME).firstOrNull()
        val home2Feature = getCurrentFeaturesByType(FeatureType.HOME2).firstOrNull()
        if (homeFeature == null && home2Feature == null) return null

        return when {
            homeFeature == null -> home2Feature?.getDefaultHeroImage(type)
            else -> homeFeature.getDefaultHeroImage(type)
        }
    }

    val heroIconsColorValue: Int
        get() {

            // -1 when there is no home feature or it has no hero icon colour set.
            return homeFeature?.heroIconsColor?.toColor() ?: -1
        }

    // Returns the App Package Name from the startup feed
    val appPackageName: String?
        get() = StartupFeedRepo.appPackageName

    // Returns all analytics from the startup feed
    val analytics: List<Startup.Analytics>?
        get() {
            return StartupFeedRepo.analytics
        }

    // Returns the Dynamic Link from the startup feed
    val dynamicLink: Startup.DynamicLink?
        get() {
            return StartupFeedRepo.dynamicLink
        }

    // Returns the rating data from the startup feed
    val rating: Startup.Rating?
        get() {
            return StartupFeedRepo.contextualRatingConfig
        }

    /**
     * getLong throws ClassCastException when the stored value is an Int, so that case is read as
     * an Int and widened; -1 when nothing is stored or preferences are missing.
     */
    fun getAppVersionCode(): Long {
        return try {
            settings?.getLong("app_ver_code", -1L) ?: -1L
        } catch (e: ClassCastException) {
            settings?.getInt("app_ver_code", -1)?.toLong() ?: -1L
        }
    }

    /**
     * Always stored as a Long, so later reads take the first branch of getAppVersionCode.
     */
    fun setAppVersionCode(version: Long) {
        settings?.edit()?.let { edit ->
            edit.putLong("app_ver_code", version)
            edit.apply()
        }
    }

    // Returns the Terms URL from the startup feed
    val termsUrl: String?
        get() {
            return StartupFeedRepo.termsUrl
        }

    // Returns whether a terms URL is provided
    fun hasTermsUrl(): Boolean = StartupFeedRepo.hasTermsUrl()

    // Returns whether a privacy URL is provided
    fun hasPrivacyUrl(): Boolean = StartupFeedRepo.hasPrivacyUrl()

    fun hasAdvertsWithSource(source: Startup.AdvertSource): Boolean {
        return StartupFeedRepo.appHasAdvertsWithSourceType(source)
    }

    // Returns the app adverts for the supplied source
    fun getAppAdvertsBySource(source: Startup.AdvertSource): List<Startup.Advert> {
        return StartupFeedRepo.getAppAdvertsBySource(source)
    }

    // Returns current station adverts related to  the supplied advert type
    fun getAdverts(type: Startup.AdvertType): List<Startup.Advert> {
        return StartupFeedRepo.getCurrentStationAdvertByType(type)
    }

    // Returns whether the current station has a splash screen advert
    fun hasSplashAdvert(): Boolean {
        // True when the current station has at least one advert of the splash-screen type.
        return StartupFeedRepo.getCurrentStationAdvertByType(Startup.AdvertType.SPLASH_SCREEN).isNotEmpty()
    }

    val menuSettingsIconUrl: String?
        get() {
            return StartupFeedRepo.menuSettingsIconUrl
        }

    // Returns Alarm Enabled Url
    val alarmEnabledIconUrl: String?
        get() {
            return StartupFeedRepo.menuAlarmEnabledIconUrl
        }

    // Returns Alarm Disabled Url
    val alarmDisabledIconUrl: String?
        get() {
            return StartupFeedRepo.menuAlarmDisabledIconUrl
        }

    fun getSwitcherLogo(): String? {
        return StartupFeedRepo.currentStationSwitcherLogo
    }

    fun getSwitcherLogoRes(): Int? {
        return StartupFeedRepo.currentStationSwitcherLogoRes
    }

    val menuLayout: LayoutType
        get() {
            // LIST when there is no current station or it sets no menu layout.
            return currentStation?.menuLayout ?: LayoutType.LIST
        }

    val iosBundleId: String?
        get() {
            return StartupFeedRepo.iOSBundleId
        }

    val areaConfig: Startup.AreaConfig?
        get() {
            return StartupFeedRepo.areaConfig
        }

    val loginConfig: Startup.Login?
        get() {
            return StartupFeedRepo.loginConfig
        }

    val pushNotificationConfig: Startup.PushNotification?
        get() {
            return StartupFeedRepo.pushNotificationConfig
        }

    fun userCanSelectDefaultStation(): Boolean {
        return StartupFeedRepo.userCanSelectDefaultStation()
    }

    fun hasLogin(): Boolean {
        return StartupFeedRepo.hasLogin()
    }

    fun isLoginRequired(): Boolean {
        return StartupFeedRepo.isLoginRequired()
    }

    fun shouldLaunchOnPrimaryStation(): Boolean {
        // False when there is no startup data.
        return StartupFeedRepo.startup?.launchOnPrimaryStation ?: false
    }

    fun shouldMaskMenuIcons(): Boolean {
        // True when there is no startup data, unlike most flags here which fall back to false.
        return StartupFeedRepo.startup?.maskMenuIcons() ?: true
    }

    // Returns the CMP as defined in config
    fun getCmp(): Startup.CMP? = StartupFeedRepo.CMP

    // Returns whether Nine Group SSO login is available
    fun hasNineGroupSsoLogin(): Boolean {
        return StartupFeedRepo.hasNineGroupSSOLogin()
    }

    fun getNineGroupSsoLogin(): Startup.NineGroupSSOLogin? {
        return StartupFeedRepo.nineGroupSSOLogin
    }

    fun getObleNoSdk(): Startup.ObleNoSdk? {
        return StartupFeedRepo.obleNoSDK
    }

    // Adds a observer to the NowPlaying live data
    fun observePlayerState(observer: Observer<NotificationData?>) {
        // observeForever is not tied to a lifecycle, so each observer stays registered until
        // removeObserver is called with the same instance.
        playerStateLiveData.observeForever(observer)
    }

    // Removes an observer from the NowPlaying live data
    fun removeObserver(observer: Observer<NotificationData?>) {
        playerStateLiveData.removeObserver(observer)
    }

    /**
     * Setting a different area triggers the reload in areaChangeListener before the id is saved;
     * the saved id is what initContent restores next time.
     */
    fun setCurrentArea(area: Area) {
        logInfo(this, "setCurrentArea " + area)
        areaLiveData.set(area)

        settings?.edit()?.let { edit ->
            edit.putString("app_area_guid", area.id)
            edit.apply()
        }
    }

    fun clearCurrentArea() {
        logInfo(this, "clearCurrentArea")
        // Setting null also notifies areaChangeListener when an area was selected, so content
        // reloads with no area chosen.
        areaLiveData.set(null)

        settings?.edit()?.let { edit ->
            edit.remove("app_area_guid")
            edit.apply()
        }
    }

    /**
     * Only the startup repository is told; loaded content and observers are left as they are.
     */
    fun clearCurrentStation() {
        StartupFeedRepo.clearCurrentStation()
    }

    /**
     * True when any station's HQ or LQ stream contains a #LAT# or #LON# placeholder; a missing
     * stream counts as having none.
     */
    fun hasLocationStreams(): Boolean {
        for (station in stations) {
            if ((station.getHQStream() ?: "").contains("#LAT#") ||
                (station.getHQStream() ?: "").contains("#LON#") ||
                (station.getLQStream() ?: "").contains("#LAT#") ||
                (station.getLQStream() ?: "").contains("#LON#")
            ) return true
        }
        return false
    }

    fun usesLocationForStationSelection(): Boolean {
        return StartupFeedRepo.startup?.stationSelectionUsesLocation ?: false
    }

    /**
     * Returns the id of the closest station that has coordinates, or null when the location is
     * null or no station qualifies.
     */
    fun getNearestStationId(location: Location?): String? {

        location?.let { location ->

            var lastDist: Float = Float.MAX_VALUE
            var stnID: String? = null

            for (station in stations) {

                val latitude = station.getLat()
                val longitude = station.getLong()

                val stationLocation = Location("")

                // A station whose latitude or longitude is exactly zero is skipped.
                if (abs(latitude) > 0f && abs(longitude) > 0f) {

                    stationLocation.latitude = latitude.toDouble()
                    stationLocation.longitude = longitude.toDouble()

                    // distanceTo gives the distance in metres between the two points.
                    val newDist = location.distanceTo(stationLocation)

                    // Strictly less keeps the first of equal distances: at 12000, 8000 and 8000
                    // metres the second station is kept.
                    if (newDist < lastDist) {
                        // this one is closer, keep it
                        stnID = station.stationId
                        lastDist = newDist
                    }
                }
            }
            return stnID
        }

        return null
    }

    fun getGooglePlayUrl(): String? {
        return StartupFeedRepo.startup?.googlePlayStoreUrl()
    }

    fun getAppKey(): String? {
        // Null when initCore was given no consent provider.
        return appInfoProvider?.getConsentString()
    }

    /**
     * Content is cleared before core state, so observers and content repositories are released
     * while the startup data is still loaded.
     */
    fun clearDown() {
        logInfo(this, "clearDown")

        clearContent()
        clearCore()
    }

}
