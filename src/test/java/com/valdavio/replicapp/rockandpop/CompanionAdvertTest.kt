package com.valdavio.replicapp.rockandpop

import android.webkit.WebView
import app.ads.view.CompanionAdView
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** From the app's start: the companion of a server-side advert in the live stream. */
@RunWith(RobolectricTestRunner::class)
class CompanionAdvertTest {

    @Test
    fun liveStreamAdvertShowsItsCompanionInTheHomeSlot() {
        // The advert startup names the server-side ad SDK's ids and Rock FM's companion slot (its ad
        // server host and display zone): once the station's stream plays, the SDK's advert brings
        // the companion's page for that zone and advert context into the slot.
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-adverts"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            awaitSplashAdvert()
            AppRunner.step("Close")
            val companion = advertsOf((AppRunner.top() as HomeActivity).window.decorView, CompanionAdView::class.java).single() as CompanionAdView
            AppRunner.settleUntil { companion.getChildAt(0) is WebView }
            val url = shadowOf(companion.getChildAt(0) as WebView).lastLoadedUrl
            assertTrue(url, url.startsWith("https://127.0.0.1:8089/afr?zone_alias=7&context=rock-install-rock-player&cb="))
            // A later advert's companion stays for its own 30 seconds, past the end of the earlier one's.
            listOf("wait:10", "media:stop", "media:play").forEach { AppRunner.step(it) }
            AppRunner.settleUntil { companion.getChildAt(0) is WebView && shadowOf(companion.getChildAt(0) as WebView).lastLoadedUrl != url }
            AppRunner.step("wait:15")
            assertTrue(companion.getChildAt(0) is WebView)
        }
    }
}
