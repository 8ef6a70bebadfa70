/*
 * Copies the served feeds into a temporary folder and rewrites the startup file so the home
 * feature has type home2, then serves that copy. After launch it checks that the current fragment
 * is Home2Fragment, sends back and expects no activity on top.
 */
package com.valdavio.replicapp.rockandpop

import app.hilt.fragment2.Home2Fragment
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Paths

/** From the app's start: a home2 home with no other swipeable feature is the root itself, and back leaves the app instead of emptying the screen. */
@RunWith(RobolectricTestRunner::class)
class Home2BackTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun backOnAHome2RootLeavesTheApp() {
        // The rule deletes this copy after the test, so the shared stubs stay unchanged.
        val feeds = folder.newFolder("feeds")
        Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
        val startup = File(feeds, "startup/com.valdavio.replicapp.rockandpop.json")
        // The replace needs this exact text, spacing included. Without a match the home keeps type
        // home and the fragment check fails.
        startup.writeText(startup.readText().replace("\"id\": \"home\", \"type\": \"home\"", "\"id\": \"home\", \"type\": \"home2\""))
        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity as HomeActivity
            assertTrue(home.contentFragment.currentStack.currentFragment is Home2Fragment)
            AppRunner.step("back")
            assertNull(AppRunner.top())
        }
    }
}
