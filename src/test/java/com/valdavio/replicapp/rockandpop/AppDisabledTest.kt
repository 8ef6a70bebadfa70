/*
 * Copies the stub feeds into a temporary folder, switches the served config's disabled flag on by
 * text replacement, and launches the app against that copy. Only the intro activity opens, with
 * the reason in an alert dialog. After a recreate the newest dialog must give the same reason, and
 * its neutral button must finish the top activity.
 */
package com.valdavio.replicapp.rockandpop

import android.content.DialogInterface
import android.os.Looper
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.nio.file.Paths

/** A served config that disables the app shows the reason, and its button closes the app. */
@RunWith(RobolectricTestRunner::class)
class AppDisabledTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun disabledConfigShowsTheReasonAndClosesTheApp() {
        val feeds = folder.newFolder("feeds")
        Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
        val config = File(feeds, "config/android_config.xml")
        // If the config lacks this exact element, the text stays unchanged and the test fails at
        // the dialog checks.
        config.writeText(config.readText().replace("<disabled>false</disabled>", "<disabled>true</disabled>"))

        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            val shown = AppRunner.launch()
            assertEquals(listOf(IntroActivity::class.java.name), shown.map { it.activity.javaClass.name })
            assertEquals("This app is not available at the moment.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
            // Turned while it shows, the screen makes the dialog again with the same reason.
            AppRunner.recreate()
        }
        // The server is closed by now; the checks below use only the dialog the recreated screen
        // made.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("This app is not available at the moment.", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Idling runs the work the click posts before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppRunner.top()!!.isFinishing)
    }
}
