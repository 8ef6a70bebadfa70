/*
 * Holds the app's startup configuration in one process-wide object. init builds a StartupFeed that
 * tries the network first, falls back to disk, and is also given the bundled startup.json
 * resource. A coroutine on the IO dispatcher collects every feed result, keeps the latest
 * successful Startup and passes its language code to LanguagesFeedRepo. Almost every property is a
 * view derived from that latest Startup, and returns null, an empty list or a default until one
 * arrives. The selected station id is kept in memory, mirrored to shared preferences under
 * "current_station_id" and read back during init.
 */
package com.renvolia.templateapp.core.startup

import android.content.SharedPreferences
import station.artwork.StationSwitcherLogoImage
import com.renvolia.templateapp.core.FeedDefaults
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.adverts.contract.AdConfigStore
import feed.FeedConfig
import feed.LoadingStrategy
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import feed.http.FeedConfig as HttpFeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import resources.BundledResources

object StartupFeedRepo {

    /**
     * Set by init so that clearCurrentStation can remove the stored id. Before init it is null,
     * and clearCurrentStation then only resets the in-memory id.
     */
    private var appSettings: SharedPreferences? = null
    val feed: StartupFeed?      get() = _feed
    private var _feed: StartupFeed? = null
    val startup: Startup?       get() = _startup
    /**
     * Written from the IO coroutine started in init and read by getters on any thread, hence
     * volatile.
     */
    @Volatile private var _startup: Startup? = null

    /**
     * The id is never checked against the loaded stations. If it names a station that is absent,
     * currentStation is null.
     */
    private var stationId: String? = null

    /**
     * Returns an empty string, not null, while no startup is loaded.
     */
    val appPackageName: String  get() = startup?.androidPackageId ?: ""
    val iOSBundleId: String?    get() = startup?.iosBundleId
    val areaConfig: Startup.AreaConfig? get() = startup?.getAreaConfig()
    val areas: List<Startup.Area>   get() = startup?.getAreas() ?: emptyList()
    val obleNoSDK: Startup.ObleNoSdk?   get() = startup?.getObleNoSDK()
    val analytics: List<Startup.Analytics>  get() = startup?.analytics ?: emptyList()
    val CMP: Startup.CMP?   get() = startup?.cmp
    /**
     * The cast id is returned only when the Chromecast flag is true. If the flag is false or no
     * startup is loaded, the result is null.
     */
    val castApplicationId: String?    get() = if (startup?.isChromecastEnabled() == true) startup?.getChromecastAppId() else null
    val contextualRatingConfig: Startup.Rating?   get() = startup?.rating
    val currentStation: Startup.Station?  get() = currentStationId?.let { getStationWithId(it) }
    val currentStationId: String?   get() = stationId
    /**
     * Uses the selected id, otherwise the first station's id, or "" when there are no stations.
     */
    val currentStationIdOrDefault: String  get() = stationId ?: defaultStationId
    val currentStationFeatures: List<Startup.Station.Feature>
        get() = stationId?.let { startup?.getFeaturesForStation(it)?.toList() } ?: ArrayList()
    /**
     * Example: with features [HOME with 2 slides, HOME2 with no slides], the HOME2 entry sets the
     * result to null, so an empty list is returned.
     */
    val currentStationHomeHeroSlides: List<Startup.Station.Feature.HeroSlide>   get() {
        var heroSlides: List<Startup.Station.Feature.HeroSlide>? = null
        currentStationFeatures.forEach {
            // The last home feature wins; one without hero slides clears the result
            if (it.type == Startup.FeatureType.HOME || it.type == Startup.FeatureType.HOME2) {
                heroSlides = it.getHeroSlides()?.toList()
            }
        }
        return heroSlides ?: emptyList()
    }
    val currentStationSwitcherLogo: String?  get() = currentStation?.switcherSelectedLogoUrl
    val currentStationSwitcherLogoRes: Int?  get() = currentStationId?.let { StationSwitcherLogoImage(it).resourceId }
    /**
     * Returns "" both when the list is empty and when the first station has a null id.
     */
    val defaultStationId: String  get() = if (stations.isEmpty()) "" else stations[0].stationId ?: ""
    val dynamicLink: Startup.DynamicLink?   get() = startup?.dynamicLink
    val languageCode: String    get() = startup?.languageCode ?: "en"
    val loginConfig: Startup.Login?  get() = startup?.login
    val menuAlarmEnabledIconUrl: String?    get() = startup?.getMenuAlarmEnabledIconUrl()
    val menuAlarmDisabledIconUrl: String?    get() = startup?.getMenuAlarmDisabledIconUrl()
    val menuSettingsIconUrl: String?    get() = startup?.getMenuSettingsIconUrl()
    val nineGroupSSOLogin: Startup.NineGroupSSOLogin?  get() = startup?.nineGroupLoginSSO
    val privacyPolicyUrl: String?   get() = startup?.privacyUrl
    val pushNotificationConfig: Startup.PushNotification?  get() = startup?.pushNotification
    val userSelectDefaultStationDefinition: Startup.UserSelectDefaultStationDefinition?  get() = startup?.userSelectDefaultStation
    val privacyUrl: String?     get() = startup?.privacyUrl
    /**
     * toList returns a new list on each call, so callers cannot change the parsed startup's
     * station list through it.
     */
    val stations: List<Startup.Station>  get() = startup?.stations?.toList() ?: emptyList()
    fun getStationWithId(stationId: String): Startup.Station? = startup?.getStationById(stationId)
    val termsUrl: String?       get() = startup?.termsUrl

    /**
     * @return [Boolean] True if any station has an advert from the given source, false otherwise
     */
    fun appHasAdvertsWithSourceType(source: Startup.AdvertSource): Boolean {
        // Returns true at the first matching advert. Stations with a null id are skipped.
        stations.forEach { station ->
            station.stationId?.let { stationId ->
                startup?.getAdverts(stationId)?.forEach { advert ->
                    if (advert.source == source) return true
                }
            }
        }
        return false
    }

    fun getAppAdvertsBySource(source: Startup.AdvertSource): List<Startup.Advert> {
        val advertList = mutableListOf<Startup.Advert>()
        // Adverts are gathered in station order and then in each station's advert order. Stations
        // with a null id contribute nothing.
        stations.forEach { station ->
            station.stationId?.let { stationId ->
                startup?.getAdverts(stationId)?.forEach { advert ->
                    if (advert.source == source) advertList.add(advert)
                }
            }
        }
        return advertList
    }

    fun getCurrentStationAdvertByType(type: Startup.AdvertType): List<Startup.Advert> {
        // Returns an empty list when no station is selected or the startup is not loaded.
        return currentStationId?.let { stationId ->
            startup?.getAdvertByType(type, stationId) ?: emptyList()
        } ?: emptyList()
    }

    /**
     * Returns false when the startup, its login or loginApp is null. Otherwise it returns true for
     * any login type except NONE.
     */
    fun hasLogin(): Boolean { return (startup?.login?.loginApp ?: return false) != Startup.LoginType.NONE }

    fun hasNineGroupSSOLogin(): Boolean = startup?.hasNineGroupSSOLogin() ?: false

    /**
     * @return [Boolean] True if a privacy policy url exist, false otherwise
     */
    fun hasPrivacyUrl() = !startup?.privacyUrl.isNullOrEmpty()

    /**
     * @return [Boolean] True if a terms url exists, false otherwise
     */
    fun hasTermsUrl() = !startup?.termsUrl.isNullOrEmpty()

    /**
     * @return [Boolean] True if login is required, false otherwise
     */
    fun isLoginRequired() = startup?.login?.loginApp == Startup.LoginType.REQUIRED

    /**
     * Initialise the local startup storage feed, this will be primary source of startup information
     */
    fun init(config: AdConfigStore, appPackageName: String, username: String, password: String, appSettings: SharedPreferences) {
        logDebug(this, "init")

        this.appSettings = appSettings

        // Configure and create startup storage feed which will be used to retrieve station startup data
        val startupFeedUrl = assembleUrl(config, appPackageName)
        // The bundled resource is looked up in a nullable map, so it may be absent. The
        // credentials and content type are sent as request headers.
        _feed = StartupFeed(FeedConfig(loadingStrategy = LoadingStrategy.NETWORK_FALLBACK_TO_DISK,
                provider = RemoteFeedLoader(HttpFeedConfig("StartupFeed", startupFeedUrl, headerBuilder =
                        RequestHeaders(FeedDefaults.userAgent, username = username, password = password, contentType = "application/json"))),
                bundledResource = BundledResources.resourceMap?.get("startup.json")))
        // This scope is not tied to any lifecycle. It runs until the subscription channel closes,
        // and consume cancels the channel when the loop ends or throws.
        CoroutineScope(Dispatchers.IO).launch {
            _feed?.openSubscription()?.consume {
                for (feedResult in this) {
                    // A null success flag counts as a failure. On failure the previously loaded
                    // startup is kept.
                    if (feedResult.success == true) {
                        logInfo(this@launch, "Startup feed refreshed successfully")
                        _startup = feedResult.data
                        // The language code is passed on only when the new startup carries one.
                        feedResult.data?.languageCode?.let { LanguagesFeedRepo.setLanguageCode(it) }
                    } else {
                        // The throwable is logged when present. Otherwise only the plain message
                        // is logged.
                        feedResult.error?.let { logErrorWithThrowable(it, it, "Problem loading startup feed") }
                                ?: logError(this@launch, "Problem loading startup feed")
                    }
                }
            }
        }

        // See if we can set station id from preferences
        val storedStationId = appSettings.getString("current_station_id", null)
        if (storedStationId != null) stationId = storedStationId
    }

    fun stopFeed() {
        _feed?.stopFeed()
    }

    fun getFeatureById(id: String): Startup.Station.Feature? =
        currentStation?.getFeatureById(id)

    fun getFeatureById(stationId: String, id: String): Startup.Station.Feature? =
        getStationWithId(stationId)?.getFeatureById(id)

    fun isCurrentStation(stationId: String): Boolean = currentStationId == stationId

    /**
     * Writes to the preferences passed in here, not the ones kept from init. commit writes
     * synchronously, and its boolean result is ignored.
     */
    fun setCurrentStationId(stationId: String, appSettings: SharedPreferences) {
        logDebug(this, "setStationId $stationId")

        this.stationId = stationId
        val editor = appSettings.edit()
        editor.putString("current_station_id", stationId)
        editor.commit()
    }

    fun setDefaultStation(appSettings: SharedPreferences) {
        logDebug(this, "setDefaultStation")
        // With no stations loaded, this stores "" as the current station id.
        setCurrentStationId(defaultStationId, appSettings)
    }

    fun userCanSelectDefaultStation(): Boolean = userSelectDefaultStationDefinition != null

    /**
     * Defaults to true when no startup is loaded or the flag is null.
     */
    fun shouldAutoPlayOnStartupByDefault(): Boolean = startup?.autoplayEnabledByDefault ?: true

    /**
     * Stops the feed and clears the loaded startup data
     */
    fun cleanUp() {
        // Stops the feed before dropping the reference. The selected station id and its stored
        // preference are left as they are.
        stopFeed()
        _feed = null
        _startup = null
    }

    fun clearCurrentStation() {
        stationId = null
        // Uses the preferences kept from init. Before init this is skipped.
        appSettings?.edit()?.apply {
            remove("current_station_id")
            commit()
        }
    }

    /**
     * Builds the startup feed url from the config, substituting the bundle id
     * @return [String] url
     */
    private fun assembleUrl(config: AdConfigStore, appPackageName: String): String {
        // The configured startup URL has the "#StaticBind:bundleId#" placeholder replaced,
        // case-sensitively, by the package name passed to init.
        return config.lookup("api", "startup").toString()
                .replace("#StaticBind:bundleId#", appPackageName, ignoreCase = false)
    }

}
