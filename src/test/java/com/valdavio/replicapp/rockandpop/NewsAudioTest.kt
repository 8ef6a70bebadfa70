/*
 * Launches the app against the stub feeds and opens the news feature straight through the
 * navigator. It then walks into the audio item's article, presses the inline play button and
 * checks that the player's current service is that news item. The asserted title comes from the
 * item's artist field, not from a title field.
 */
package com.valdavio.replicapp.rockandpop

import android.view.View
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import app.media2.Player
import app.newsdetail.NewsDetailFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsItem
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** An audio news item's article shows its inline player, whose play plays the item. */
@RunWith(RobolectricTestRunner::class)
class NewsAudioTest {

    @Test
    fun theAudioItemsPlayButtonPlaysIt() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            // Routes to the feature by id with an undefined page and null extras, which skips the
            // menu; settle then lets the page load.
            FeatureNavigator.handlePage(PageNavigator.Page.NOT_DEFINED, AppCore.getFeatureById("rock-news"), null, null)
            AppRunner.settle()
            AppRunner.step("Listen")
            AppRunner.step("Hear the festival line-up")
            // The button is looked up by id inside the shown detail fragment; isShown is true only
            // when the button and all its ancestors are visible.
            val play = AppRunner.shown<NewsDetailFragment>().requireView().findViewById<View>(R.id.play_button)
            assertTrue(play.isShown)
            play.performClick()
            // This wait gives the player time to take up the item before the service is read.
            AppRunner.step("wait:2")
            // The cast throws if the current service is not a NewsItem, so this line also checks
            // which kind of service plays.
            val playing = Player.getCurrentService() as NewsItem
            assertEquals("Hear the festival line-up", playing.item.artist)
        }
    }
}
