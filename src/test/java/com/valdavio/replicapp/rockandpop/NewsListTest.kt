/*
 * Launches the app, opens the rss news feature through the navigator and checks that the list
 * shows a served headline. It then taps that headline. After the server is closed, it checks that
 * the news activity is on top and that its detail fragment shows the same headline.
 */
package com.valdavio.replicapp.rockandpop

import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import app.newsdetail.NewsDetailFragment
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.news.NewsActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rss.RssFeedFragment
import java.nio.file.Paths

/** The rss feature's list shows the served items; a tap opens the article. */
@RunWith(RobolectricTestRunner::class)
class NewsListTest {

    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun newsListShowsTheServedItemsAndATapOpensTheArticle() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            FeatureNavigator.handlePage(PageNavigator.Page.NOT_DEFINED, AppCore.getFeatureById("rock-news"), null, null)
            AppRunner.settle()
            val list = AppRunner.shown<RssFeedFragment>().requireView()
            // The full list of texts is the failure message, so a failing run shows what the list
            // actually held.
            assertTrue(AppRunner.textsOf(list).toString(), AppRunner.textsOf(list).contains("New album out today"))
            AppRunner.step("New album out today")
        }
        // These checks run after use has closed the server, so they can only see what was loaded
        // before; a null top gives a null class, which fails the comparison.
        assertEquals(NewsActivity::class.java, AppRunner.top()?.javaClass)
        assertTrue(AppRunner.textsOf(AppRunner.shown<NewsDetailFragment>().requireView()).contains("New album out today"))
    }
}
