package com.valdavio.replicapp.rockandpop

import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.nio.file.Paths

/** The home's page view reaches the analytics SDK that the startup names, under the name the mapping file gives it. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun homePageViewReachesTheSenderUnderItsMappedName() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use { AppRunner.launch(); AppRunner.step("wait:1") }
        val hits = ShadowLog.getLogsForTag("ADBMobile").map { it.msg }.filter { it.contains("Analytics - Request Queued") }
        assertTrue(hits.toString(), hits.any { it.contains("&pageName=Home&") })
    }
}
