package com.valdavio.replicapp.rockandpop

import android.content.Intent
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** The home's social belt shows a button for each of the station's profiles; a tap opens that profile outside the app. */
@RunWith(RobolectricTestRunner::class)
class SocialProfilesTest {

    @Test
    fun aProfileButtonOpensTheStationsProfile() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Instagram")
            assertEquals(Intent.ACTION_VIEW to "https://www.instagram.com/rockfm", AppRunner.outgoing.last().let { it.action to it.dataString })
        }
    }
}
