package com.valdavio.replicapp.rockandpop

import android.widget.TextView
import app.databinding.YouTubeListItemBindingImpl
import app.youtube2.YouTubeDetailFragment
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.renvolia.templateapp.view.activity.youtube.YouTubeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import selberel.SelbeRelFragment
import java.io.File
import java.nio.file.Paths

/** Job D11: the menu's videos list the served Atom feed; a tap opens the video's detail, whose player cues and plays it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class YouTubeTest {

    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun videosListTheServedFeedAndTheDetailPlaysTheTappedVideo() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(AppRunner.top()!!, File("target/screens/YouTubeTest-menu.png"))
            AppRunner.step("Videos")
            val rows = Screens.bindings<YouTubeListItemBindingImpl>(AppRunner.shown<SelbeRelFragment>().requireView())
            assertEquals(listOf("The Gravel Kings live in the studio" to "14 Dec 2026 18:30", "Backstage at the summer festival" to "2 Aug 2026 12:00"),
                rows.map { it.titleText.text.toString() to it.detailText.text.toString() })
            AppRunner.step("The Gravel Kings live in the studio")
            assertEquals(YouTubeActivity::class.java, AppRunner.top()?.javaClass)
            val page = AppRunner.allFragments().filterIsInstance<YouTubeDetailFragment>().first()
            assertEquals(listOf("14 Dec 2026 18:30", "The Gravel Kings live in the studio", "Open Road, played live at Rock FM."),
                AppRunner.textsOf(page.requireView()).filter { !it.contains("rockfm-") })
            // The player cues the tapped video; a tap on it plays it.
            val screen = AppRunner.shown<YouTubePlayerSupportFragmentX>().requireView() as TextView
            assertEquals("YouTube video rockfm-gk-live", screen.text.toString())
            AppRunner.step("YouTube player")
            assertEquals("Playing rockfm-gk-live", screen.text.toString())
        }
    }
}
