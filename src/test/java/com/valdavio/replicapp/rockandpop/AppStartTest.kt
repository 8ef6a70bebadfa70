/*
 * Launches the app while the stub feeds are served on the default port, then checks the
 * application class, that exactly the intro and home activities were shown in that order, and one
 * expected text on each.
 */
package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Paths

/** From the manifest's launcher, on the served config and feeds, the app reaches home on the first station. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun servedConfigLeadsFromIntroToHome() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        // The server is closed by use once launch returns, so the assertions below read only the
        // returned screens and their captured texts.
        val shown = FeedServer(feeds, FeedServer.DEFAULT_PORT).use { AppRunner.launch() }
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        // Any extra or reordered activity fails here.
        assertEquals(listOf(IntroActivity::class.java.name, HomeActivity::class.java.name), shown.map { it.activity.javaClass.name })
        assertTrue(shown.first().texts.any { it.startsWith("20.7.160.0") })
        assertTrue(shown.last().texts.contains("Rock links"))
    }
}
