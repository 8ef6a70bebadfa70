/*
 * Runs app startup as a chain of asynchronous steps and reports one status to each waiting
 * StartupCallback. initialise loads the core, then loadAppLevelContent starts the session and the
 * language, style and startup feeds, then login runs, then handleLocationRequirement waits for a
 * location when one is needed, then setupStation picks the station and loadContentFeeds loads its
 * feeds. The callbacks list and the isCastReady flag on AppComponents are the state the steps
 * share. isCastReady is set only when content feeds finish, and later calls and late feed results
 * check it to skip work already done.
 */
package app.startup

import android.location.Location

import app.adverts.extensions.requestAdvertisingId
import al.AppSession
import app.adverts.contract.AdLoader
import app.adverts.contract.AdConfigStore
import app.deeplink.DeepLinkManager
import app.station.CustomStationStore
import app.radio.status.InitStatusListener
import app.core.CoreConfig
import app.download.DownloadFeedRepo
import app.favourites.FavouritesManager
import gl.FrequencyManager
import app.veltario.VeltaRioRepo
import app.hero.HomeHeroRepo
import app.util.log.logDebug
import app.util.log.logInfo
import app.util.log.logWarn
import app.login.LoginCoordinator
import app.login.LoginFacade
import location.LocationEvent
import location.LocationListener2
import app.push.TopicManager
import app.model.player.PlaybackService
import location3.LocationManager2
import app.callback.Listener
import app.adverts.AdvertFeedLoader
import alarm4.AlarmStore
import app.analytics.AnalyticsManager
import app.cast2.CastOptions
import app.cast2.CastPlayer
import app.model.player.ControllablePlayer
import app.media2.Player
import app.media2.PlayerConfig
import app.media2.PlayerLanguageStrings
import app.consent4.ConsentManager
import app.build.getVersionCode
import app.bootstrap.AppBootstrap
import app.bootstrap.AppBootstrap.AppComponents
import app.bootstrap.R
import contact.ContactMenu

import com.renvolia.framework.feed.Feed
import com.renvolia.framework.feed.FeedResultCollector
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

import app.startup.StartupHelper.StartupCallback.InitStatus.ALREADY_INITIALISED
import app.startup.StartupHelper.StartupCallback.InitStatus.STATUS_INITIALISED
import app.startup.StartupHelper.StartupCallback.InitStatus.STATUS_UNEXPECTED_ERROR

/**
 * Holds pending startup callbacks between initialise and the end of the chain; every step ends by
 * calling notifyCallbacks or by starting the next step.
 */
class StartupHelper {

    /**
     * Filled only by initialise, without duplicates, and emptied by each notifyCallbacks call, so
     * each registration gets at most one status.
     */
    private val callbacks = arrayListOf<StartupCallback>()

    private fun setupStation(appInstance: AppComponents) {

        // Must run before setCurrentStationId, because the choice reads the previously stored
        // current station id and the deep link state.
        val stationId = determineCurrentStationId()
        StartupFeedRepo.setCurrentStationId(stationId, appInstance.preferences)

        AppCore.currentStation?.let { station ->
            logInfo(this, "Current station is $station")
        }

        // init template app content
        AppCore.initContent()
        // Favourites are loaded only when at least one FAVOURITES feature exists for the current
        // station; the feature itself is not used.
        AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).firstOrNull()?.let {
            FavouritesManager.loadFavourites()
        }
        ContactMenu.buildItems(LanguagesFeedRepo.strings)
        // Passes null when there is no FREQUENCIES feature.
        FrequencyManager.setFrequenciesFeature(AppCore.getCurrentFeaturesByType(Startup.FeatureType.FREQUENCIES).firstOrNull())
        TopicManager.updateTopics(AppCore.currentArea, AppCore.allFeatures)
        ConsentManager.init(AppCore.getCmp())

        // load the any content feeds needed on startup for the new station
        loadContentFeeds(stationId, appInstance)

    }

    /**
     * Determine which station Id should be loaded at startup.
     * If a deep link stationId is available and differs from the current station use this.
     * If launchOnPrimaryStation is true use the station saved by the user, otherwise the default station id.
     * Otherwise use the saved current station id, or if there is none and station selection uses location
     * the closest station to the current user location, falling back to the default station id.
     * @return current stationId to load. Will always return a value.
     */
    private fun determineCurrentStationId(): String {
        logInfo(this, "determineCurrentStationId")
        val deepLinkStationId = DeepLinkManager.stationId
        // Starts as the default id, so any branch that finds nothing keeps it and the method never
        // returns null.
        var stationId = StartupFeedRepo.defaultStationId

        // check if there is a deeplink stationId
        if (deepLinkStationId != null && hasDeepLinkStationChanged()) {
            logInfo(this, "Current stationId will be take from deep link")
            stationId = deepLinkStationId
        } else {
            // check if set to launch on primary station
            if (AppCore.shouldLaunchOnPrimaryStation()) {
                logInfo(this, "App should launch on primary station")
                val storedStationId = CustomStationStore.getSavedCustomStation()
                if (storedStationId == null) {
                    logInfo(this, "No default station set by user, using app default $stationId")
                } else {
                    stationId = storedStationId
                }
            } else {
                // determine the current station to load
                var currentStationId = StartupFeedRepo.currentStationId
                if (currentStationId == null) {
                    // there isn't a current stationId to use use app default unless location is required for station selection
                    if (!AppCore.usesLocationForStationSelection()) {
                        logInfo(this, "No current station id, using app default $stationId")
                    } else {
                        logInfo(this, "No current station id, select closest station for location")
                        // Only reached when no current station is stored and selection uses
                        // location; a null last location or no match leaves the default id.
                        currentStationId = AppCore.getNearestStationId(LocationManager2.getLastLocation().value as Location?)
                        if (currentStationId == null) {
                            logInfo(this, "Could not determine closest station, using app default $stationId")
                        } else {
                            stationId = currentStationId
                        }
                    }
                } else {
                    stationId = currentStationId
                }
            }
        }

        return stationId
    }

    private fun handleDeferredContentFeeds(feeds: ArrayList<Feed<*>>) {
        // load any deferred startup feeds
        if (feeds.isEmpty()) {
            logInfo(this, "No template app deferred content feeds to load")
        } else {
            logInfo(this, "Loading deferred content feeds")
            // Feeds arrive on one channel; the block acts only once every result is in, and clears
            // the list so the same Feed objects are not held after loading.
            CoroutineScope(Dispatchers.Main).launch {
                val feedResult = startFeedsAsync(this, feeds)
                feedResult.channel.consumeEach {
                    if (feedResult.allResultsAvailable()) {

                        feedResult.cancelPending()
                        feeds.clear()

                        if (!feedResult.allSucceeded()) {
                            logInfo(feedResult, "Not all template app deferred content feeds were able to load")
                        } else {
                            logInfo(feedResult, "Template app deferred content feeds loaded successfully")
                        }
                    }
                }
            }
        }
    }

    private fun initCastProvider() {
        logInfo(this, "initCastProvider")
        // Does nothing when no cast application id is set; the value "default" selects CastOptions
        // with no arguments, any other value is passed as castApplicationId.
        StartupFeedRepo.castApplicationId?.let { castApplicationId ->
            AppBootstrap.components?.castPlayerProvider =
                CastPlayer(
                    if (castApplicationId == "default") CastOptions() else CastOptions(castApplicationId = castApplicationId)
                )
        }
    }

    private fun loadAppLevelContent(appInstance: AppComponents, coreStore: AdConfigStore?) {
        // A null store ends startup at once with an error status.
        if (coreStore != null) {
            // Everything below, including feed loading, waits for the advertising id request to
            // answer, and the id is passed to initCore as appLabel.
            appInstance.context.requestAdvertisingId { googleAdvertisingId ->
                // init template app with AdLoader store
                val pkg = appInstance.appPackageName
                logDebug(this, "googleAdvertisingId :- $googleAdvertisingId")
                AppCore.initCore(
                    coreStore,
                    pkg,
                    "acme",
                    "APP_ID_PLACEHOLDER",
                    appInstance.preferences,
                    playerProviderResolver = appInstance.playerProviderResolver,
                    appLabel = googleAdvertisingId,
                    appInfoProvider = ConsentManager
                )
                AlarmStore.refreshAlarmItem()
                DownloadFeedRepo.register()
                // init app session
                AppSession.init(appInstance.context)
                val versionCode = appInstance.context.getVersionCode()
                // Resets the session only on an upgrade: stored 41 and installed 42 resets then
                // stores 42; equal codes keep the session.
                if (versionCode > AppCore.getAppVersionCode()) AppSession.reset()
                AppCore.setAppVersionCode(versionCode)
                // start app session
                AppSession.start()
                // Load template app startup feeds
                logInfo(this, "Loading template app core feeds...")
                CoroutineScope(Dispatchers.Main).launch {

                    // Languages, styles and startup feeds load together; later steps read
                    // LanguagesFeedRepo.strings and the station data, so nothing continues until
                    // all three results are available.
                    val feedResult = startFeedsAsync(
                        this,
                        arrayListOf(LanguagesFeedRepo.feed, StylesFeedRepo.feed, StartupFeedRepo.feed)
                    )
                    feedResult.channel.consumeEach {
                        if (feedResult.allResultsAvailable()) {
                            // skip when the app components are already initialised
                            if (AppBootstrap.components?.isCastReady != true) {
                                logInfo(feedResult, "Template app core Feeds finished loading")

                                // Stops any feed requests still running once every result is
                                // known.
                                feedResult.cancelPending()

                                if (!feedResult.allSucceeded()) {
                                    logInfo(feedResult, "Not all template app core feeds were able to load")
                                    // Any failed core feed ends startup here; login, location and
                                    // station setup do not run.
                                    notifyCallbacks(STATUS_UNEXPECTED_ERROR)
                                } else {
                                    logInfo(feedResult, "All template app core feeds loaded successfully")

                                    // init player configuration now that strings feed is available
                                    val playerConfig = appInstance.playerConfig
                                    val playerLanguageStrings = PlayerLanguageStrings(AppBootstrap.components?.context)
                                    // Missing strings become empty text rather than null.
                                    playerLanguageStrings.setConnectionError(LanguagesFeedRepo.strings.misc_no_connection ?: "")
                                    playerLanguageStrings.setPlaybackError(LanguagesFeedRepo.strings.error ?: "")
                                    playerConfig.setLanguageStrings(playerLanguageStrings)

                                    // check if cast provider has been registered by the app if it has register cast provider if there is an application id set
                                    initCastProvider()

                                    // init location manager
                                    LocationManager2.init(LanguagesFeedRepo.strings)

                                    CustomStationStore.init(appInstance)

                                    val playerProviderResolver = appInstance.playerProviderResolver
                                    playerProviderResolver.setObleNoSdk(AppCore.getObleNoSdk())

                                    // Uses the same store and the same two fixed values given to
                                    // initCore.
                                    AdvertFeedLoader.loadAdverts(coreStore, "acme", "APP_ID_PLACEHOLDER", appInstance.context)

                                    // init analytics
                                    AnalyticsManager.init(AppCore.analytics.orEmpty(), appInstance.context.getString(R.string.analytics_mapping_file_url))

                                    // Opens the startup screen on the current activity, if any;
                                    // passed both to LoginCoordinator and, later, to LoginFacade.
                                    val closer: () -> Unit = {
                                        AppLifecycleManager.activity?.let { activity ->
                                            StartupNavigator.launchStartupScreen(activity)
                                        }
                                    }

                                    LoginCoordinator.startLogin(
                                        AppCore.loginConfig,
                                        {
                                            // The when has only an else branch, so every home
                                            // feature type yields HomeActivity.
                                            when (AppCore.homeFeature?.type) {
                                                else -> HomeActivity::class.java
                                            }
                                        },
                                        closer,
                                        appInstance.loginResolver
                                    ) { loginResult ->
                                        handleLocationRequirement(appInstance, closer, feedResult, loginResult)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } else {
            notifyCallbacks(STATUS_UNEXPECTED_ERROR)
        }
    }

    private fun loadContentFeeds(stationId: String, appInstance: AppComponents) {
        logInfo(this, "Template app core feeds loaded successfully")
        // getStartupFeeds returns a pair: first is loaded now and gates completion, second is
        // loaded later as deferred feeds.
        val feeds = AppCore.getStartupFeeds(stationId).first
        // With no startup feeds, startup completes at once. This branch does not wait for
        // ConsentManager or load deferred feeds; the belts that need no feed still start.
        if (feeds.isEmpty()) {
            logInfo(this, "No template app content feeds to load, initialisation complete")
            VeltaRioRepo.init(stationId)
            HomeHeroRepo.attachPlayer(Player)
            // Set before notifying, so a callback that calls initialise again finds isCastReady
            // true and, if the core is ready, takes the already-initialised path.
            appInstance.isCastReady = true
            // notify initialisation complete
            notifyCallbacks(STATUS_INITIALISED)
        } else {
            logInfo(this, "Loading template app content feeds...")
            // start loading template app content feeds
            CoroutineScope(Dispatchers.Main).launch {
                val feedResult = startFeedsAsync(this, feeds)
                feedResult.channel.consumeEach {
                    // Once isCastReady is true, results from this channel no longer trigger the
                    // completion steps.
                    if (feedResult.allResultsAvailable() && !appInstance.isCastReady) {

                        feedResult.cancelPending()

                        logInfo(feedResult, "Template app content Feeds finished loading")
                        if (!feedResult.allSucceeded()) {
                            logInfo(feedResult, "Not all template app content feeds were able to load")
                        } else {
                            logInfo(feedResult, "Template app content feeds loaded successfully")
                        }

                        // The content belt, hero player, status and deferred feeds all wait for
                        // ConsentManager, so callbacks are not told before consent is ready.
                        ConsentManager.waitForInit {
                            // start content belt
                            VeltaRioRepo.init(stationId)

                            // attach hero background player to main player
                            HomeHeroRepo.attachPlayer(Player)

                            appInstance.isCastReady = true
                            // notify initialisation complete
                            notifyCallbacks(STATUS_INITIALISED)
                            // Deferred feeds start after the status is sent, so they do not delay
                            // startup.
                            handleDeferredContentFeeds(AppCore.getStartupFeeds(stationId).second)
                        }
                    }
                }
            }
        }
    }

    /**
     * r runs at once when no deep link id exists, and otherwise from the setCurrentStation
     * callback whether or not the station changed.
     */
    private fun changeStationFromDeepLink(r: () -> Unit) {
        val stationId = DeepLinkManager.stationId
        if (stationId == null) {
            logWarn(this, "Could not change station from deep link stationId == null")
            // notify initialised
            r()
            return
        }
        logInfo(this, "Changing station as a result of a deep link...")
        AppCore.setCurrentStation(stationId) { changed: Boolean ->
            if (!changed) {
                logWarn(this, "Failed to change station using deeplink")
            }
            r()
        }
    }

    /**
     * The size is read once before the loop, so only callbacks present on entry are called. The
     * list is cleared before the calls, so a later status never reaches the same registration twice.
     */
    private fun notifyCallbacks(status: StartupCallback.InitStatus) {
        // Copying then clearing lets a callback register again during onResult; that new
        // registration waits for a later status instead of being called in this pass.
        val pending = ArrayList(callbacks)
        callbacks.clear()
        val size: Int = pending.size
        // The guard is needed because the do-while would otherwise read index 0 of an empty list;
        // with two callbacks it calls indexes 0 and 1 and stops.
        if (size > 0) {
            var i = 0
            do {
                val listener = i++
                pending[listener].onResult(status)
            } while (i < size)
        }
    }

    /**
     * True only for a non-null deep link id that names a known station different from the current
     * one; with no current station, any valid deep link id counts as changed.
     */
    private fun hasDeepLinkStationChanged(): Boolean {
        var changed: Boolean = false
        val stationId = DeepLinkManager.stationId
        if (stationId != null) {
            val station = AppCore.getStationById(stationId)
            if (station == null) logWarn(stationId, "Deep Link stationId $stationId is invalid")
            else {
                changed = stationId != AppCore.currentStation?.stationId
            }
        }
        return changed
    }

    private fun handleLocationRequirement(
        appInstance: AppComponents,
        closer: () -> Unit,
        feedResult: FeedResultCollector,
        loginResult: Boolean
    ) {
        // Runs after login whatever its result, before any location wait.
        LoginFacade.initLogin(AppCore.getNineGroupSsoLogin(), appInstance.preferences, closer)

        val streamsRequireLocation = AppCore.hasLocationStreams()
        val selectionUsesLocation = AppCore.usesLocationForStationSelection()
        // Example: no location streams and no location-based selection sets up the station at
        // once; either flag true waits for a location event.
        if (!streamsRequireLocation && !selectionUsesLocation) {
            // No location services required, proceed with startup
            setupStation(appInstance)
        } else {
            // Location based features need the location before the station can be set up
            logInfo(feedResult, "Location is required at startup (stationStreamsRequireLatLonParameters = $streamsRequireLocation, stationSelectionUsesLocation = $selectionUsesLocation)")

            val listener = object : LocationListener2 {
                override fun onLocationEvent(evt: LocationEvent) {
                    when (evt.type) {
                        // Success and failure both continue, so startup proceeds without a
                        // location; removing the listener first means a later event cannot run
                        // setupStation again.
                        LocationEvent.EventType.UPDATED, LocationEvent.EventType.REQUEST_FAILED -> {
                            LocationManager2.removeListener(this)
                            setupStation(appInstance)
                        }
                        else -> {}
                    }
                }
            }
            // Registered before the request is made, so the result of the request has a receiver.
            LocationManager2.addListener(listener)

            val activity = AppLifecycleManager.activity
            // Without a foreground activity no request is made, so the listener is removed and
            // setup goes ahead without a location.
            if (activity != null) LocationManager2.requestLastKnownLocation(activity) else {
                LocationManager2.removeListener(listener)
                setupStation(appInstance)
            }
        }
    }

    /**
     * Can be called more than once; each caller is queued and receives the status of the run in
     * progress or of the already finished state.
     */
    internal fun initialise(callback: StartupCallback, core: AdLoader<CoreConfig>, player: PlaybackService<PlayerConfig>, appInstance: AppComponents) {

        // The same callback passed twice is stored once and so notified once.
        if (!callbacks.contains(callback)) callbacks.add(callback)

        TopicManager.init(appInstance.context, appInstance.preferences)

        // Both the finished content setup and a ready core are needed to skip loading; then only a
        // changed deep link station triggers work, and it reports STATUS_INITIALISED, not
        // ALREADY_INITIALISED.
        if (appInstance.isCastReady && core.isReady()) {
            if (hasDeepLinkStationChanged()) changeStationFromDeepLink {
                // notify initialised
                notifyCallbacks(STATUS_INITIALISED)
            } else {
                notifyCallbacks(ALREADY_INITIALISED)
            }
        } else {
            // Any core status other than the two handled ones ends startup with an error status.
            core.load(appInstance.coreConfig, object : InitStatusListener {
                override fun onStatus(status: InitStatusListener.InitStatus) {
                    when (status) {

                        InitStatusListener.InitStatus.ALREADY_INITIALISED -> {
                            logInfo(this, "Core was already initialised")
                            loadAppLevelContent(appInstance, core.getStore())
                        }

                        InitStatusListener.InitStatus.STATUS_INITIALISED -> {
                            logInfo(this, "Core initialisation completed successfully")

                            // init player with configuration
                            player.setConfig(appInstance.playerConfig)
                            loadAppLevelContent(appInstance, core.getStore())
                        }

                        else -> {
                            logWarn(this, "There was a problem initialising Core")
                            notifyCallbacks(STATUS_UNEXPECTED_ERROR)
                        }
                    }
                }
            })
        }
    }


    /**
     * The status each callback receives: a full run ends with STATUS_INITIALISED, a call after
     * finished startup gets ALREADY_INITIALISED, and a failed core load or core feed gives
     * STATUS_UNEXPECTED_ERROR.
     */
    interface StartupCallback : Listener<StartupCallback.InitStatus> {

        enum class InitStatus {
            STATUS_INITIALISED,
            ALREADY_INITIALISED,
            STATUS_UNEXPECTED_ERROR
        }
    }
}
