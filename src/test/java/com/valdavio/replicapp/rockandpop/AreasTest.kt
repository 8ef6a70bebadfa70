package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** From the app's start on the onboarding startup: the region chosen sets the area and its news feed. */
@RunWith(RobolectricTestRunner::class)
class AreasTest {

    @Test
    fun choosingARegionSwitchesItsNews() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Accept")
            AppRunner.step("South")
            assertEquals("south", AppCore.currentArea?.id)
            assertTrue(AppCore.hasAreaGuid())
            // The region's feed loads over the network after the switch.
            val deadline = System.currentTimeMillis() + 30000
            while (NewsFeedRepo.getNewsItemsForFeed("rock-news-local")?.value == null && System.currentTimeMillis() < deadline) AppRunner.settle(500)
            assertEquals(listOf("south-1"), NewsFeedRepo.getNewsItemsForFeed("rock-news-local")?.value?.map { it.guid })
        }
    }
}
