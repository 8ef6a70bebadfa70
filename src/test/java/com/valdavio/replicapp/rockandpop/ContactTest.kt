package com.valdavio.replicapp.rockandpop

import android.content.Intent
import app.contacts.ContactsFragment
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
 * Rock FM has several contact channels, so the menu's contact entry lists them, and a
 * channel sends its intent out of the app (the SMS with the station's prefix).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ContactTest {

    @Test
    fun severalChannelsListAndOneSendsItsIntent() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/ContactTest-menu.png"))
            AppRunner.step("Contact the studio")
            val list = AppRunner.textsOf(AppRunner.shown<ContactsFragment>().requireView())
            assertEquals(listOf("Call the studio", "Text the studio", "Email the studio", "Record a message", "WhatsApp the studio"), list)

            AppRunner.step("Text the studio")
            val sms = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_SENDTO, sms.action)
            assertEquals("smsto:+10000011", sms.dataString)
            assertEquals("ROCK", sms.getStringExtra("sms_body"))
        }
    }
}
