package com.valdavio.replicapp.rockandpop

import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import home.pager.HomePagerFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Paths

/** From the app's start: a home2 home feature takes the pager layout when more features swipe on the home. */
@RunWith(RobolectricTestRunner::class)
class Home2Test {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun home2FeatureShowsThePagerOfTheSwipeableFeatures() {
        // B2: a home2 home with one more feature swipeable on the home page has the pager as root.
        val feeds = folder.newFolder("feeds")
        Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
        val startup = File(feeds, "startup/com.valdavio.replicapp.rockandpop.json")
        startup.writeText(startup.readText()
            .replace("\"id\": \"home\", \"type\": \"home\"", "\"id\": \"home\", \"type\": \"home2\"")
            .replace("\"id\": \"rock-news\", \"type\": \"rss\",", "\"id\": \"rock-news\", \"type\": \"rss\", \"swipeableOnHomePage\": true,"))
        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity as HomeActivity
            val pager = home.contentFragment.currentStack.currentFragment as HomePagerFragment
            assertEquals(2, pager.requireView().findViewById<ViewPager2>(com.renvolia.templateapp.R.id.view_pager).adapter!!.itemCount)
        }
    }
}
