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
 * A recently played track's options sheet shares it; the share sheet lists the apps that
 * take a text share, and the one chosen gets the track's text built from the station's template.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShareTest {

    @Test
    fun sharingATrackSendsItsTextToTheChosenApp() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/ShareTest-menu.png"))
            listOf("Recently played", "More", "Share").forEach { AppRunner.step(it) }
            assertEquals(listOf("Share with", "Messages"), AppRunner.textsOf(AppRunner.dialog()!!.window!!.decorView))

            AppRunner.step("Messages")
            val share = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("org.example.messages", share.`package`)
            assertEquals("Listening to Open Road by The Gravel Kings on Rock FM @rockfm http://127.0.0.1:8089/store/app.html", share.getStringExtra(Intent.EXTRA_TEXT))
        }
    }
}
