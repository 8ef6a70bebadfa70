/*
 * Launches on a station link with the local feed server up, opens the drawer and taps its contact
 * entry, then reads the newest intent the app sent out. The screenshot follows the menu step so
 * the drawer has been drawn in.
 */
package com.valdavio.replicapp.rockandpop

import android.content.Intent
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * Pop FM has only its telephone, so the menu's contact entry dials it at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ContactOneChannelTest {

    @Test
    fun oneChannelSendsItsIntentAtOnce() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            // The link's stationId picks the starting station, and the last shown activity is the
            // home used for the screenshot.
            val home = AppRunner.launch("http://127.0.0.1:8089/STATION/PLAY?stationId=pop").last().activity
            AppRunner.step("Open menu")
            AppRunner.screenshot(home, File("target/screens/ContactOneChannelTest-menu.png"))
            // With one channel no list appears, so this tap alone produces the dial intent.
            AppRunner.step("Call the studio")
            val dial = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:+10000002", dial.dataString)
        }
    }
}
