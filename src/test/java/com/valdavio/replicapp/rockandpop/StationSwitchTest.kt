/*
 * Opens the drawer on the rock home and clicks the Pop FM entry. It then builds each activity the
 * app starts by hand from Robolectric's started-activity queue: first the station change screen,
 * then a new home. Last, it checks that the current station is pop and that the new home shows
 * pop's texts.
 */
package com.valdavio.replicapp.rockandpop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/** From the app's start: the drawer's station switcher brings the home back on the other station. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StationSwitchTest {

    /**
     * Depth-first search for the first view whose content description equals name; it returns null
     * when no view matches.
     */
    private fun named(view: View, name: String): View? =
        if (view.contentDescription?.toString() == name) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { named(group.getChildAt(it), name) } }

    @Test
    fun switcherBringsHomeBackOnTheOtherStation() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val rock = AppRunner.launch().last().activity as HomeActivity
            AppRunner.step("Open menu")
            AppRunner.screenshot(rock, File("target/screens/StationSwitchTest-menu.png"))
            var cell = named(rock.findViewById(com.renvolia.templateapp.R.id.side_nav_view), "Pop FM")!!
            // The described view may be a label inside a row, so the loop climbs through parents
            // until one is clickable.
            while (!cell.isClickable) cell = cell.parent as View
            cell.performClick()

            // As Android does, each screen the app starts is created before the one that finished goes.
            val app = RuntimeEnvironment.getApplication()
            val looper = shadowOf(Looper.getMainLooper())
            // Runs the click's posted work so that the station change intent is queued before it
            // is read.
            looper.idle()
            val change = shadowOf(app).nextStartedActivity
            assertEquals(StationChangeActivity::class.java.name, change.component!!.className)
            Robolectric.buildActivity(StationChangeActivity::class.java, change).setup()
            // Three seconds of looper time let the station change screen finish its switch and
            // start the next home, whose intent is read from the queue below.
            looper.idleFor(Duration.ofSeconds(3))
            val pop = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            looper.idleFor(Duration.ofSeconds(3))

            assertEquals("pop", AppCore.currentStation?.stationId)
            // Checks the new home's window, not the rock one, for pop's links and the other
            // stations.
            assertTrue(AppRunner.textsOf(pop.window.decorView).containsAll(listOf("Pop links", "Other stations", "Pop FM")))
        }
    }
}
