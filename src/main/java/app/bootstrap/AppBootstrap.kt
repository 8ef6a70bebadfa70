/*
 * Builds the app's shared setup at launch and keeps the pieces later code needs. initialize
 * configures the debug, session, core, player, location, download, recorder, event, advert,
 * client-config and alarm singletons in a fixed order. It then stores the configs, the shared
 * request factory and the resolvers in one AppComponents held by this object. castPlayer and
 * adverts read through that holder, so both are null until initialize has finished. The two URL
 * resolvers handed to the player and the download manager rewrite URLs for on-demand items by
 * applying the placeholder helpers and appending query parameters taken from the item's feed.
 */
package app.bootstrap

import alarm.AlarmScheduler
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import app.adverts.contract.AdLoader
import app.cast2.CastPlayer
import app.core.CoreConfig
import app.download2.DownloadConfig
import app.download2.DownloadManager
import app.image.request.ImageRequestProvider
import app.imageload.DefaultRequestFactory
import app.log.AppLogger
import app.media2.Player
import app.media2.PlayerConfig
import app.model.player.Bearer
import app.model.player.PlaybackService
import app.model.player.UrlResolver
import app.player.route.RouteManager
import app.startup.StartupHelper
import app.teardown.AppTeardown
import app.network.ClientConfig
import app.network.ClientConfigProvider
import app.util.log.logWarnWithThrowable
import adverts.AdConfig
import adverts.AdProvider
import adverts.AdvertManager
import adverts.AdvertSourceList
import analytics.Analytics2
import com.renvolia.framework.adverts.obleno.OblenoAdProvider
import com.renvolia.framework.adverts.aim.AimAdProvider
import com.renvolia.framework.adverts.google.admanager.AdManagerAdProvider
import com.renvolia.framework.adverts.google.admanager.AdManagerConfig
import com.renvolia.framework.adverts.google.admob.AdMobAdProvider
import com.renvolia.framework.adverts.google.admob.AdMobConfig
import com.renvolia.framework.adverts.triton.TritonAdProvider
import com.renvolia.framework.adverts.triton.TritonConfig
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.StartupApi
import com.renvolia.templateapp.core.StoreProvider
import com.renvolia.templateapp.core.replaceDevicePlaceholders
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import config.ConfigHolder
import debug.DebugConfig
import debug.DebugManager
import download.DownloadConfigBase
import download.DownloadOptions
import download.DownloadRequest
import events.EventBus
import events.PlayerEvents
import feed.http.FeedConfig
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Matcher
import java.util.regex.Pattern
import location2.LocationConfig
import location2.LocationManager2
import app.location.LocationProvider
import location.LocationSource
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import microphone.Recorder
import microphone.RecorderConfig
import resolver.LocalRouteResolver
import resources.BundledResources
import session.SessionLauncher
import tracking.TrackingConfig
import tracking.TrackingProvider

/**
 * This is the main bootstrapper for the application. It is used to set
 * properties needed by each part of the application.
 *
 */
object AppBootstrap {

    // To be populated by the initialize function below
    @SuppressLint("StaticFieldLeak")
    internal var components : AppComponents? = null
        /**
         * Only this object assigns the holder, and it does so as the last real step of initialize,
         * so readers see null while initialisation is still running.
         */
        private set

    /**
     * Null both before initialize and until a cast player has been assigned to the holder.
     */
    val castPlayer : CastPlayer? get() { return components?.castPlayerProvider }

    /**
     * Exposes the same DefaultRequestFactory that the player and the download manager were given,
     * typed as ImageRequestProvider.
     */
    val adverts : ImageRequestProvider? get() { return components?.imageRequestFactory }

    // Put any application components into this class for reuse later on predictable state
    internal class AppComponents(
        val context: AppBase,
        val coreConfig: CoreConfig,
        val playerConfig: PlayerConfig,
        val imageRequestFactory: DefaultRequestFactory,
        val playerProviderResolver : StartupApi,
        val loginResolver: StoreProvider) {
            /**
             * Read through to the AppBase on every access, so a subclass override of
             * appPackageName is used here too.
             */
            val appPackageName : String get() = context.appPackageName
            private val callbackRegistry = StartupHelper()
            /**
             * Opened eagerly with MODE_PRIVATE when the holder is built, using the file name from
             * the preferences_name string resource.
             */
            val preferences : SharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE)

            var isCastReady : Boolean = false

            /**
             * The custom setter below ties assignment to router registration.
             */
            internal var castPlayerProvider: CastPlayer? = null
                set(value) {
                    field = value
                    // Each non-null assignment calls registerPlayer, including a repeat of the
                    // same instance. Assigning null only clears the field.
                    field?.also {
                        playerConfig.playerProviderRouter.registerPlayer(it)
                    }
                }

            internal fun attachCallback(callback: StartupHelper.StartupCallback, core: AdLoader<CoreConfig>, player: PlaybackService<PlayerConfig>) {
                // Passes this holder to the StartupHelper along with the callback, core and
                // player, so the helper can reach the shared configs.
                callbackRegistry.initialise(callback, core, player, this)
            }
        }

    /**
     * Initialise the core application dependencies
     *
     * @param context
     */
    fun initialize(context: AppBase) {
        // Handed to CoreConfig as appCloseBehaviour.
        val teardownRequest = AppTeardown()
        // One instance is shared as the player's requestFactory, the download storage and the
        // holder's imageRequestFactory, so all three work with the same factory.
        val taskFactory = DefaultRequestFactory()

        // The config feed uses the URL from resources for remote loading, with R.raw.config and
        // request headers attached to the feed definition.
        val configFeedConfig = FeedConfig(
            "ConfigFeed",
            context.getString(R.string.config_url),
            R.raw.config,
            RequestHeaders(username = "feeduser", password = "YOUR_FEED_PASSWORD")
        )

        // DebugManager and SessionLauncher refer to each other. SessionLauncher is the debug
        // reporter, and DebugManager is the session handler in the next call.
        DebugManager.setConfig(
            DebugConfig(
                reporter = SessionLauncher
            )
        )

        SessionLauncher.checkConfig (
            session.PlayerConfig(
                settings = AppLifecycleManager,
                handler = DebugManager
            )
        )

        // The config feed pairs the remote loader with the bundled android_config.xml entry. If
        // resourceMap is null, bundledResource is null. appUpdater takes a one-element spread
        // array.
        val coreConfig = CoreConfig (
            logger = AppLogger,
            configFeedConfig = feed.FeedConfig(
                provider = RemoteFeedLoader(configFeedConfig),
                bundledResource = BundledResources.resourceMap?.get("android_config.xml")
            ),
            appCloseBehaviour = teardownRequest,
            appUpdater = *arrayOf(SessionLauncher)
        )

        // The resolvers come from the concrete AppBase subclass. Their stream and track loaders,
        // together with the local route resolver, build the RouteManager.
        val playerProviderResolver = context.playerProviderResolver
        val stationFeedLoader = playerProviderResolver.getStreamInfo()
        val nowPlayingFeedLoader = playerProviderResolver.getTrackInfo()
        // The same resolver instance also goes to PlayerConfig as resolverOS, so routing and the
        // player share it.
        val osResolver = LocalRouteResolver()
        val routeManager = RouteManager(stationFeedLoader, nowPlayingFeedLoader, osResolver)

        // The player reports its events to the analytics, which need the context first.
        Analytics2.init(context)
        // The player opens IntroActivity, uses an AimAdProvider live-audio pre-roll, and passes
        // every media URL through PlayUrlParameterizer before playing.
        val playerConfig = PlayerConfig(
            requestFactory = taskFactory,
            analyticsLog = Analytics2,
            appPackageName = AppCore,
            resolverOS = osResolver,
            routeManager = routeManager,
            activityClass = IntroActivity::class.java,
            playerBackgroundTint = "#3B3B3B",
            adConfig = AdConfig(AimAdProvider, AimAdProvider.AdPlacement.LIVE_AUDIO_PRE_ROLL),
            urlResolver = PlayUrlParameterizer()
        )

        // Player is set up here, ahead of the event bus and the Triton and Obleno configs below
        // that are handed Player.
        Player.setConfig(playerConfig)

        // Both location providers are built on AppLifecycleManager and are listed in this order.
        val locationConfig = LocationConfig(
            activityState = AppLifecycleManager,
            providers = listOf(
                location.LocationProvider(LocationSource(AppLifecycleManager)),
                LocationProvider(app.location.LocationConfig(AppLifecycleManager))
            )
        )

        LocationManager2.setConfig(locationConfig)

        // View Group Tracker
        val tracker = TrackingProvider(
            TrackingConfig()
        )

        // config the download manager
        DownloadManager.setConfig(
            DownloadConfig(
                storageType = DownloadConfigBase.StorageType.PRIVATE,
                execution = DownloadConfigBase.ExecutionMode.PARALLEL,
                player = AppLifecycleManager,
                callback = tracker,
                storage = taskFactory,
                options = DownloadUrlParameterizer()
            )
        )

        // Setup the models recorder
        Recorder.setConfig(
            RecorderConfig(
                activityProvider = AppLifecycleManager
            )
        )

        // Need to pass the playback session into here
        EventBus.register(PlayerEvents(playbackService = Player))

        // Advert managers
        AdManagerAdProvider.setConfig(
            AdManagerConfig(
                lifecycleManager = AppLifecycleManager
            )
        )

        // Set up like AdManagerAdProvider above, with the same lifecycle manager.
        AdMobAdProvider.setConfig(
            AdMobConfig(
                lifecycleManager = AppLifecycleManager
            )
        )

        TritonAdProvider.setConfig(
            TritonConfig(
                playbackService = Player
            )
        )

        // Obleno's provider is configured by direct assignment rather than setConfig, and it also
        // receives Player.
        OblenoAdProvider.config = ConfigHolder(
            config = Player
        )

        // Five providers are registered in this order. All of them except AimAdProvider are
        // configured earlier in this method.
        AdvertManager.setAdSources(
            AdvertSourceList(
                listOf<AdProvider<*>>(
                    AdManagerAdProvider,
                    AdMobAdProvider,
                    AimAdProvider,
                    TritonAdProvider,
                    OblenoAdProvider
                )
            )
        )

        // config the client config manager
        ClientConfigProvider.setConfig(
            ClientConfig(
                cacheConfig = AppLifecycleManager
            )
        )

        // The alarm scheduler keeps the context it schedules with and reloads the saved alarms
        AlarmScheduler.init(context)

        // Built only after every singleton has been configured. Calling initialize again reruns
        // all the setConfig calls and replaces this holder with a new one.
        AppBootstrap.components = AppComponents(context, coreConfig, playerConfig, taskFactory, playerProviderResolver, context.loginResolver)

        // Remote WebView debugging is on only when the FLAG_DEBUGGABLE bit is set in the app's
        // flags. Any flags value where that bit is 0 turns it off.
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }

    /** This class allows for dynamic replacement of url parts by updating media url before play.*/
    internal class PlayUrlParameterizer : UrlResolver {

        /**
         * The rewrite chosen depends on what Player reports as the current service at call time.
         * On-demand items get placeholders and parameters, stations get placeholders only, and
         * anything else passes through unchanged.
         */
        override fun resolveUrl(
            inputMediaURL: String,
            bearer: Bearer
        ): String {
            val currentService = Player.getCurrentService()
            var resolvedUrl = inputMediaURL

            if (currentService is ODItem) {
                // replace placeholders with actual values
                try {
                    // java.net.URL throws MalformedURLException for a string with no known
                    // protocol. In that case resolvedUrl stays the input and a warning is logged.
                    val url = URL(inputMediaURL)
                    resolvedUrl = url.replaceUrlPlaceholders()
                } catch (e: MalformedURLException) {
                    logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
                }

                // if no parameters return url with replaced place holders
                val playParameters = currentService.feed.playParameters
                // If the feed has no play parameters, the result of the placeholder pass is
                // returned as is.
                if (playParameters == null) {
                    return resolvedUrl
                } else {
                    // toHttpUrlOrNull gives null for anything that is not an http or https URL.
                    // Parameters are then still scanned but nothing is added, and the final return
                    // falls back to resolvedUrl.
                    var httpUrl: HttpUrl.Builder? = resolvedUrl.toHttpUrlOrNull()?.newBuilder()

                    // Each name=value pair between '&' separators matches. For example,
                    // "a=1&b=&=x&c" yields a to 1 and b to the empty string, while "=x" and "c"
                    // are skipped.
                    val keyValuePattern: Pattern = Pattern.compile("([^&=]+)=([^&]*)")
                    val matcher: Matcher = keyValuePattern.matcher(playParameters)

                    while (matcher.find()) {
                        val name = matcher.group(1)
                        val value = matcher.group(2)
                        if (name != null && value != null) {
                            var resolvedValue: String = value
                            try {
                                // Each value is passed through replaceDevicePlaceholders. If that
                                // throws MalformedURLException, the raw value is used.
                                resolvedValue = value.replaceDevicePlaceholders()
                            } catch (e: MalformedURLException) {
                                logWarnWithThrowable(playParameters, e, "Could not apply dynamic url parameters")
                            }
                            // addQueryParameter appends and encodes the pair. A name already
                            // present in the URL is kept as well, so the same name can appear
                            // twice.
                            httpUrl?.addQueryParameter(name, resolvedValue)
                        }
                    }

                    // Builds the final string from the builder, or returns resolvedUrl when the
                    // builder is null.
                    return httpUrl?.build()?.toUrl()?.toString() ?: resolvedUrl
                }
            } else if (currentService is Startup.Station) {
                try {
                    // Stations get only placeholder replacement and no appended parameters.
                    resolvedUrl = URL(inputMediaURL).replaceUrlPlaceholders()
                } catch (e: MalformedURLException) {
                    logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
                }
            }

            // Other service types, including no current service, reach here with the input
            // unchanged.
            return resolvedUrl
        }
    }

    /** This class allows for dynamic replacement of url parts by updating download url before download.*/
    internal class DownloadUrlParameterizer : DownloadOptions {

        /**
         * Same steps as PlayUrlParameterizer, but the item is taken from the download request
         * rather than from Player, and its downloadParameters are used.
         */
        override fun resolveDownloadUrl(
            inputDownloadURL: String,
            request: DownloadRequest
        ): String {
            val currentService = request.content

            if (currentService is ODItem) {
                var resolvedUrl = inputDownloadURL

                // replace placeholders with actual values
                try {
                    val url = URL(inputDownloadURL)
                    resolvedUrl = url.replaceUrlPlaceholders()
                } catch (e: MalformedURLException) {
                    logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
                }

                // if no parameters return url with replaced place holders
                val downloadParameters = currentService.feed.downloadParameters
                if (downloadParameters == null) {
                    return resolvedUrl
                } else {
                    var httpUrl: HttpUrl.Builder? = resolvedUrl.toHttpUrlOrNull()?.newBuilder()

                    // Same pair grammar as the play parameters. For example, "k=v&x" adds only
                    // k=v.
                    val keyValuePattern: Pattern = Pattern.compile("([^&=]+)=([^&]*)")
                    val matcher: Matcher = keyValuePattern.matcher(downloadParameters)

                    while (matcher.find()) {
                        val name = matcher.group(1)
                        val value = matcher.group(2)
                        if (name != null && value != null) {
                            var resolvedValue: String = value
                            try {
                                resolvedValue = value.replaceDevicePlaceholders()
                            } catch (e: MalformedURLException) {
                                logWarnWithThrowable(downloadParameters, e, "Could not apply dynamic url parameters")
                            }
                            httpUrl?.addQueryParameter(name, resolvedValue)
                        }
                    }

                    return httpUrl?.build()?.toUrl()?.toString() ?: resolvedUrl
                }
            }

            // Downloads of anything other than an ODItem keep their URL untouched.
            return inputDownloadURL
        }

    }

}
