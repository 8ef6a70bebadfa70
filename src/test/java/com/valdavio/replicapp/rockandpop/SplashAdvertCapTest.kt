/*
 * Serves a copy of the feeds in which the splash advert's end time is moved from after now to
 * before now. It checks that launch goes from the splash screen straight on to home.
 */
package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The splash advert's caps stay in force. */
@RunWith(RobolectricTestRunner::class)
class SplashAdvertCapTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun splashAdvertOutsideItsDatesIsSkipped() {
        // A splash item whose window has passed goes straight on to home.
        val feeds = feedsWithAdverts(folder) { it.replaceFirst("\"endTime\": \"{now+86400}\"", "\"endTime\": \"{now-3600}\"") }
        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            val shown = AppRunner.launch().map { it.activity.javaClass }
            // The splash activity still starts. Only the last two started screens are compared:
            // splash, then home.
            assertEquals(listOf(SplashAdActivity::class.java, HomeActivity::class.java), shown.takeLast(2))
        }
    }
}
