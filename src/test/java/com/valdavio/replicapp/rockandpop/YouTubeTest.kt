package com.valdavio.replicapp.rockandpop

import android.view.View
import android.widget.TextView
import app.databinding.YouTubeListItemBindingImpl
import app.youtube2.YouTubeDetailFragment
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

/** The menu's videos list the served Atom feed; a tap opens the video's detail, whose player cues and plays it. */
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
            detailPlays("The Gravel Kings live in the studio", "14 Dec 2026 18:30", "Open Road, played live at Rock FM.", "rockfm-gk-live")
            // Any other video opens on its own page, whose player cues that video.
            AppRunner.step("back")
            detailPlays("Backstage at the summer festival", "2 Aug 2026 12:00", "The bands and the crowd, from behind the stage.", "rockfm-festival")
        }
    }

    /** Taps the video [title] in the list: the detail's page shows its texts, and its player cues the video; a tap on it plays it. */
    private fun detailPlays(title: String, date: String, description: String, id: String) {
        AppRunner.step(title)
        assertEquals(YouTubeActivity::class.java, AppRunner.top()?.javaClass)
        val page = AppRunner.allFragments().filterIsInstance<YouTubeDetailFragment>().single { it.isResumed }
        assertEquals(listOf(date, title, description), AppRunner.textsOf(page.requireView()).filter { !it.contains("rockfm-") })
        val screen = ArrayList<View>().also { page.requireView().findViewsWithText(it, "YouTube player", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single() as TextView
        assertEquals("YouTube video $id", screen.text.toString())
        AppRunner.step("YouTube player")
        assertEquals("Playing $id", screen.text.toString())
    }
}
