/*
 * Sets up the ad feed for AIM ad server adverts. loadAdverts goes ahead only when at least one app
 * advert has that source. It then collects those adverts' ids and waits for the advertising id and
 * the limit-tracking flag through two nested callbacks. It fills the placeholders in the
 * configured URL template and builds a PlayerConfig around a remote feed loader. The only state it
 * changes is AimAdProvider.config, which the last step overwrites.
 */
package app.adverts

import android.content.Context
import app.adverts.contract.AdConfigStore
import app.adverts.extensions.getAdvertisingId
import app.adverts.extensions.isLimitAdTrackingEnabled
import app.bootstrap.AppBootstrap
import app.device.isTablet
import app.location2.getCountryCode
import app.media2.Player
import app.player.config.PlayerConfig
import app.util.log.logWarn
import com.renvolia.framework.adverts.aim.AimAdProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.http.FeedConfig as FeedRequestConfig
import feed.http.RemoteFeedLoader
import feed.http.RequestHeaders
import framework.utils.extensions.urlEncodeUtf8

object AdvertFeedLoader {

    /**
     * When no advert has the AIM ad server source, nothing is requested and AimAdProvider.config
     * keeps its previous value.
     */
    fun loadAdverts(config: AdConfigStore, username: String, password: String, context: Context) {
        // If the Adverts has AIM_AD_SERVER element add request adverts
        if (AppCore.hasAdvertsWithSource(Startup.AdvertSource.AIM_AD_SERVER)) requestAdverts(config, username, password, context)
    }

    /**
     * Ids are joined with commas, e.g. adverts 5 and 9 give "5,9"; a null advert adds the text
     * "null".
     */
    private fun requestAdverts(config: AdConfigStore, username: String, password: String, context: Context) {
        // Collect the ids of all AIM ad server adverts
        val allAdvertIds = AppCore.getAppAdvertsBySource(Startup.AdvertSource.AIM_AD_SERVER).joinToString(",") { "${it?.id}" }
        // The config is built only inside the innermost callback, so both the advertising id and
        // the tracking flag must arrive first.
        getAdvertisingId(context) { adId ->
            isLimitAdTrackingEnabled(context) { limitAdTrackingEnabled ->
                buildAdvertsFeedConfig(
                    buildFeedUrl(context, config, adId, limitAdTrackingEnabled, allAdvertIds),
                    username,
                    password
                )
            }
        }
    }

    // Build the feed url, falling back to an empty one when the config has none
    private fun buildFeedUrl(context: Context, config: AdConfigStore, adId: String, limitAdTrackingEnabled: Boolean, allAdvertIds: String): String {
        var feedUrl : String? = createFeedUrl(context, config, adId, limitAdTrackingEnabled, allAdvertIds)
        // If feedUrl is missing, log a warning
        if (feedUrl == null) {
            logWarn(this, "Could not find AIMAdvertFeed url in config")
            // An empty URL does not stop the chain: buildAdvertsFeedConfig still runs and installs
            // a config that uses it.
            feedUrl = ""
        }
        return feedUrl
    }

    /**
     * Returns null only when the template lookup does. Each replace swaps every occurrence of its
     * placeholder for a URL-encoded value. The advertising id fills both #IID# and #AAID#, and a
     * missing package name becomes empty. For example "d=#DEVICE#" on a tablet becomes "d=tablet".
     */
    private fun createFeedUrl (context: Context, config: AdConfigStore, adId: String, limitAdTrackingEnabled: Boolean, allAdvertIds: String) : String? {
        return config.lookup("ads", "templateAdvertsUrl")
            ?.replace("#COUNTRY_CODE#", getCountryCode(context).urlEncodeUtf8())
            ?.replace("#BUNDLE_ID#", (AppCore.appPackageName ?: "").urlEncodeUtf8())
            ?.replace("#PLATFORM#", "android".urlEncodeUtf8())
            ?.replace("#IID#", adId.urlEncodeUtf8())
            ?.replace("#AAID#", adId.urlEncodeUtf8())
            ?.replace("#AAID_LIMIT_TRACKING#", limitAdTrackingEnabled.toString().urlEncodeUtf8())
            ?.replace("#DEVICE#", (if (isTablet(context)) "tablet" else "phone").urlEncodeUtf8())
            ?.replace("#ADVERT_IDS#", allAdvertIds.urlEncodeUtf8())
    }

    /**
     * Wraps the URL in a feed named AimAdvertFeed whose requests send the given username and
     * password with a JSON content type.
     */
    private fun buildAdvertsFeedConfig(
        url: String,
        username: String,
        password: String,
    ) {
        val playerConfig = PlayerConfig(
            bearerConfig = AppLifecycleManager,
            sourceConfig = FeedConfig(
                provider = RemoteFeedLoader(
                    FeedRequestConfig(
                        feedName = "AimAdvertFeed",
                        url = url,
                        headerBuilder = RequestHeaders(
                            username = username,
                            password = password,
                            contentType = "application/json",
                        ),
                    )
                )
            ),
            serviceConfig = AppBootstrap.adverts,
            listenerConfig = Player
        )

        AimAdProvider.config = playerConfig
    }
}
