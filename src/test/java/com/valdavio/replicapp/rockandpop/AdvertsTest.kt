/*
 * Starts the app against FeedServer serving the advert feeds that feedsWithAdverts writes into the
 * temporary folder. It closes the splash advert, then checks the two home banners. After that it
 * records what plays at each PLAYING event, until the station's stream plays or a minute passes.
 */
package com.valdavio.replicapp.rockandpop

import app.media2.Advert
import app.media2.Player
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.PlayerEventListener
import banner2.AdBannerView
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start: the home's banners and the audio pre-roll before live play. */
@RunWith(RobolectricTestRunner::class)
class AdvertsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun homeShowsTheBannersAndLivePlayStartsWithThePreRoll() {
        // The AIM banner shows the served image, the Ad Manager banner the SDK's placeholder; the
        // station's live play starts with the served pre-roll, then the stream.
        FeedServer(feedsWithAdverts(folder).toPath(), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            val playing = mutableListOf<String?>()
            // Each PLAYING event appends "pre-roll" when the current service is an Advert, else
            // the service's title. distinct() later folds repeated events for the same item.
            Player.addCallback(object : PlayerEventListener {
                override fun playerEventReceived(evt: PlaybackEvent) {
                    val service = Player.getCurrentService()
                    if (evt.playbackState == PlaybackState.PLAYING) playing += if (service is Advert) "pre-roll" else service?.title
                }
            })
            awaitSplashAdvert()
            AppRunner.step("Close")
            val home = AppRunner.top() as HomeActivity
            // single() fails unless the AIM banner holds exactly one AdBannerView.
            val banner = advertsOf(home.findViewById(R.id.aim_banner), AdBannerView::class.java).single() as AdBannerView
            assertNotNull((banner.getChildAt(0) as ImageView).drawable)
            assertTrue(AppRunner.textsOf(home.findViewById(R.id.admanager_banner)).contains("Advert"))
            val deadline = System.currentTimeMillis() + 60000
            // Settles 500 ms at a time. A timeout leaves the loop early, and the assertion below
            // then fails, showing the list.
            while (playing.lastOrNull() != "Rock FM" && System.currentTimeMillis() < deadline) AppRunner.settle(500)
            assertEquals(listOf("pre-roll", "Rock FM"), playing.distinct())
        }
    }
}
