/*
 * Two tests open an article from a stub push message's notification while the stub feeds are
 * served. The first checks the article's title, its formatted date and the HTML body handed to the
 * web view. The second checks the options sheet: Share sends an ACTION_SEND intent with the
 * headline, Open link sends an ACTION_VIEW for the article's URL, and the sheet is gone after the
 * activity is recreated.
 */
package com.valdavio.replicapp.rockandpop

import android.webkit.WebView
import com.renvolia.templateapp.R
import app.newsdetail.NewsDetailFragment
import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Paths

/** An article opens in the native pager with its body. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * The stub directory is read once per instance; the push file and the feeds both sit under it.
     */
    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun articleOpensInTheNativePagerWithItsBody() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            // The push payload is a JSON file under the stubs directory, and the next step opens
            // the notification that this push posts.
            AppRunner.push(File(stubs, "push/rss.json"))
            AppRunner.step("notification:Breaking")
        }
        // The server is closed at this point, so the detail must already hold everything it shows.
        val detail = AppRunner.shown<NewsDetailFragment>().requireView()
        val texts = AppRunner.textsOf(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("New album out today", "15 Dec 2026 11:00")))
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the test
        // reads the HTML the fragment built without any rendering.
        val body = shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        assertTrue(body, body.contains("<body>The band's new album is out today.</body>"))
    }
}

/** The article's options share it and open its link outside the app; turned, the sheet closes. */
@RunWith(RobolectricTestRunner::class)
class NewsArticleOptionsTest {

    @Test
    fun optionsShareTheArticleAndOpenItsLink() {
        val stubs = System.getProperty("stubs.dir", "stubs")
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.push(File(stubs, "push/rss.json"))
            // Order matters: the article must be open before its options sheet, and Share must
            // come before choosing the Messages target.
            listOf("notification:Breaking", "Options", "Share", "Messages").forEach { AppRunner.step(it) }
            // outgoing keeps the intents the app sent, so the last entry is the share just made.
            val share = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("New album out today"))
            listOf("Options", "Open link").forEach { AppRunner.step(it) }
            // Comparing pairs checks the action and the URL in one assertion; the host is the
            // local feed server's address.
            assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1:8089/news/album.html", AppRunner.outgoing.last().let { it.action to it.dataString })
            // The sheet can't keep its actions when the device turns, so it closes rather than show empty.
            AppRunner.step("Options")
            // recreate rebuilds the activity as a configuration change does; a null dialog means
            // the sheet did not come back.
            AppRunner.recreate()
            assertEquals(null, AppRunner.dialog())
        }
    }
}
