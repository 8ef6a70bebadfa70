package com.valdavio.replicapp.rockandpop

import app.consent4.ConsentManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * From the app's start: the startup's cmp names the Didomi SDK, whose notice shows before
 * home; the purposes ticked are stored, and the consent string reads them back. Settings reopen
 * the preferences, and a purpose turned off there is stored.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ConsentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun consentNoticeShowsAndTheChoiceIsStoredReadBackAndChangedFromSettings() {
        val feeds = folder.newFolder("feeds")
        Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
        val startup = File(feeds, "startup/com.valdavio.replicapp.rockandpop.json")
        startup.writeText(startup.readText().replace("\"cmp\": {\"type\": \"default\"}", "\"cmp\": {\"type\": \"didomi\", \"didomiAPIKey\": \"key\"}"))
        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            assertTrue(AppRunner.textsOf(AppRunner.dialog()!!.window!!.decorView).contains("Personalised adverts"))
            AppRunner.step("Measure audiences")
            AppRunner.step("Save")
            assertTrue(AppRunner.top() is HomeActivity)
            assertEquals("audience_measurement.adobe", ConsentManager.getConsentString())
            assertEquals("audience_measurement.adobe", AppCore.getAppKey())
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(AppRunner.top()!!, File("target/screens/ConsentTest-menu.png"))
            for (step in listOf("Settings", "Privacy preferences", "Measure audiences", "Save")) AppRunner.step(step)
            assertEquals(".", ConsentManager.getConsentString())
        }
    }
}
