package com.valdavio.replicapp.rockandpop

import app.push.TopicManager
import app.settings.SettingsFragment
import app.webview.WebViewFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.AppCore
import feedserver.FeedServer
import stationselectionfragment.DefaultStationSelectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The menu's settings screen; each switch changes the preference that start-up autoplay,
 * the HQ stream rule and the push topics read, and the terms row opens the terms page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    @Test
    fun switchesChangeThePreferencesTheAppReads() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/SettingsTest-menu.png"))
            AppRunner.step("Settings")
            val settings = AppRunner.shown<SettingsFragment>().requireView()
            assertTrue(AppRunner.textsOf(settings).contains("Default station ()"))
            assertTrue(AppCore.isAutoPlayOnStartup)
            assertFalse(AppCore.usesHqStreamOnMobile())
            assertTrue(TopicManager.isPushEnabled())

            AppRunner.step("Play on start")
            AppRunner.step("High quality stream on mobile data")
            AppRunner.step("Push notifications")
            assertFalse(AppCore.isAutoPlayOnStartup)
            assertTrue(AppCore.usesHqStreamOnMobile())
            assertFalse(TopicManager.isPushEnabled())
            assertFalse(settings.findViewById<android.widget.CompoundButton>(R.id.settings_autoplay).isChecked)

            AppRunner.step("Terms of use")
            assertEquals("http://127.0.0.1:8089/web/terms.html", AppRunner.allFragments().filterIsInstance<WebViewFragment>().last().url)

            // The default station picked here switches the station in place, and its list is shown again without the loading view.
            listOf("back", "Default station ()", "Pop FM").forEach(AppRunner::step)
            assertEquals("pop", AppCore.currentStation?.stationId)
            assertFalse(AppRunner.shown<DefaultStationSelectionFragment>().requireView().findViewById<android.view.View>(R.id.progress_bar).isShown)
        }
    }
}
