package com.valdavio.replicapp.rockandpop

import app.station.CustomStationStore
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** From the app's start on the onboarding startup: the station picked last in the onboarding is stored as the default, and home follows. */
@RunWith(RobolectricTestRunner::class)
class DefaultStationTest {

    @Test
    fun pickingAStationStoresItAsTheDefault() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Accept")
            AppRunner.step("North")
            AppRunner.step("Continue")
            assertNull(CustomStationStore.getSavedCustomStation())
            AppRunner.step("Pop FM")
            assertEquals("pop", CustomStationStore.getSavedCustomStation())
            assertEquals("pop", CustomStationStore.getCustomStation()?.stationId)
            assertTrue(AppRunner.top() is HomeActivity)
        }
    }
}
