package com.valdavio.replicapp.rockandpop

import android.webkit.WebView
import com.renvolia.templateapp.R
import app.newsdetail.NewsDetailFragment
import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Paths

/** Job D8: an article opens in the native pager with its body. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun articleOpensInTheNativePagerWithItsBody() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.push(File(stubs, "push/rss.json"))
            AppRunner.step("notification:Breaking")
        }
        val detail = AppRunner.shown<NewsDetailFragment>().requireView()
        val texts = AppRunner.textsOf(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("New album out today", "15 Dec 2026 08:00")))
        val body = shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        assertTrue(body, body.contains("<body>The band's new album is out today.</body>"))
    }
}
