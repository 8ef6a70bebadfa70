package com.valdavio.replicapp.rockandpop

import android.content.Intent
import android.net.Uri
import feedserver.FeedServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import recordmessage.RecordMessageFragment
import java.io.File
import java.nio.file.Paths

/**
 * The menu's record screen asks for the microphone at the first press; once allowed, the
 * held record button records with its countdown, and the recording goes by email to the station's
 * record address, attached through the app's file provider.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RecordMessageTest {

    @Test
    fun aRecordingIsMadeAndSentByEmail() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/RecordMessageTest-menu.png"))
            AppRunner.step("Record a message")
            fun texts() = AppRunner.textsOf(AppRunner.shown<RecordMessageFragment>().requireView())
            assertTrue(texts().contains("Press record to start"))

            AppRunner.step("press:Record")
            AppRunner.step("permission:allow")
            // The countdown shows the seconds left of the 20 a recording may last.
            val left = texts().mapNotNull { it.toIntOrNull() }.single()
            assertTrue("$left", left in 1..19)
            AppRunner.step("release")
            assertTrue(texts().containsAll(listOf("Record again", "Send")))

            AppRunner.step("Send")
            val chooser = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND_MULTIPLE, email.action)
            assertArrayEquals(arrayOf("messages@rock.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
            val recording = email.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
            assertEquals("content://com.valdavio.replicapp.rockandpop.record.microphone.RecordedFileProvider/cache/microphone_recording.3gp", recording.toString())
            // The provider opens the file at the URI's path under the app's data dir: the recording.
            assertTrue(File(home.applicationInfo.dataDir, recording.path!!).isFile)
        }
    }
}
