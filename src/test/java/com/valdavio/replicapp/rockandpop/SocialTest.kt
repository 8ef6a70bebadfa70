/*
 * Opens the social feed from the menu against the served feeds and checks each row's message and
 * age. It then taps a post and checks that the web screen it starts carries that post's link.
 */
package com.valdavio.replicapp.rockandpop

import app.databinding.SocialItemRowBinding
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import social.SocialFragment
import java.io.File
import java.nio.file.Paths

/** The menu's social feed shows the served posts with their age; a tap opens the post's link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SocialTest {

    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun socialScreenShowsTheServedPostsAndATapOpensTheLink() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(AppRunner.top()!!, File("target/screens/SocialTest-menu.png"))
            AppRunner.step("Social")
            // The bindings come in layout order, so the lists below are matched by position, top
            // row first.
            val rows = Screens.bindings<SocialItemRowBinding>(AppRunner.shown<SocialFragment>().requireView())
            // Only the minutes value shifts with when the test runs. Any age of the form "7m" is
            // reduced to "m" before comparing, while "3h" and "2d" are compared as served.
            assertEquals(
                listOf("The Gravel Kings play live in the studio tonight", "Win a signed guitar: the shop has the details", "Backstage at the summer festival"),
                rows.map { it.message.text.toString() })
            // Their age, by the served times: minutes, hours and days ago.
            assertEquals(listOf("m", "3h", "2d"), rows.map { it.subtitleText.text.toString().replace(Regex("^\\d+m$"), "m") })
            AppRunner.step("Win a signed guitar: the shop has the details")
        }
        // This is checked after the server has closed. The activity started by the tap keeps the
        // url passed in its intent extra.
        val web = AppRunner.top()
        assertEquals(WebViewActivity::class.java, web?.javaClass)
        assertEquals("http://127.0.0.1:8089/web/rock-shop.html", web?.intent?.getStringExtra("url"))
    }
}
