/*
 * Delivers a stub rss data message after launch, then opens the notification it posts. Once the
 * server has closed, it checks that the news activity is on top with the expected fragment stack,
 * and that no pending notification is left.
 */
package com.valdavio.replicapp.rockandpop

import app.push.TopicManager
import com.renvolia.templateapp.view.activity.news.NewsActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Paths

/** A data message of type rss, delivered to the messaging service, posts a notification that opens the article after start. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun rssMessageOpensTheArticleFromItsNotification() {
        val stubs = System.getProperty("stubs.dir", "stubs")
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.push(File(stubs, "push/rss.json"))
            AppRunner.step("notification:Breaking")
        }
        assertEquals(NewsActivity::class.java, AppRunner.top()?.javaClass)
        // The fragment class names must come in this order: the container, then the article pager,
        // then the article inside it.
        assertEquals(listOf("NavContainerFragment", "NewsDetailPagerFragment", "NewsDetailFragment"), AppRunner.fragmentsOf(AppRunner.top()!!))
        // A notification that stays pending after it was opened would fail this check.
        assertNull("the opened push is no longer pending", TopicManager.getPendingNotification())
    }
}
