package com.valdavio.replicapp.rockandpop

import app.news.search.NewsSearchFragment
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/** The news search field searches the feature's searchUrl; a query that matches nothing finds nothing and says so. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsSearchTest {

    private var screens = 0

    /** A step, then a drawing of the screen, as the start command does: the drawer and search icon come in as they are drawn. */
    private fun step(step: String) {
        AppRunner.step(step)
        AppRunner.top()?.let { AppRunner.screenshot(it, File("target/screens/NewsSearchTest-${++screens}.png")) }
    }

    @Test
    fun searchShowsTheMatchingItemsAndNoneForAnUnknownQuery() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            listOf("Open menu", "News", "Search", "type:ALBUM").forEach(::step)
            val found = AppRunner.textsOf(AppRunner.shown<NewsSearchFragment>().requireView())
            assertTrue(found.toString(), found.containsAll(listOf("1 result", "New album out today")))

            // Back on the news screen, the search field is still open with the last query.
            listOf("back", "type:zebra").forEach(::step)
            val none = AppRunner.textsOf(AppRunner.shown<NewsSearchFragment>().requireView())
            assertEquals(none.toString(), listOf("0 results", "No articles"), none.filter { it == "0 results" || it == "No articles" || it == "New album out today" })
        }
    }
}
