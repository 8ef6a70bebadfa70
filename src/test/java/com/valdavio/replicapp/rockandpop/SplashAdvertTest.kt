package com.valdavio.replicapp.rockandpop

import adverts.AdView
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import banner2.SplashAdView
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import feedserver.FeedServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Paths

/**
 * A copy of the served feeds whose first station names the AIM ad server's splash, banner and
 * pre-roll adverts and an Ad Manager banner; [edit] changes the served advert feed.
 */
fun feedsWithAdverts(folder: TemporaryFolder, edit: (String) -> String = { it }): File {
    val feeds = folder.newFolder("feeds")
    Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
    val startup = File(feeds, "startup/com.valdavio.replicapp.rockandpop.json")
    startup.writeText(startup.readText().replaceFirst("\"adverts\": []", """"adverts": [
        {"id": "splash-1", "source": "aimadserver", "type": "splashscreen"},
        {"id": "banner-1", "source": "aimadserver", "type": "banner"},
        {"id": "preroll-1", "source": "aimadserver", "type": "audiopreroll"},
        {"id": "rock-banner", "source": "dfp", "type": "banner", "publisherId": "/1000/rock"}]"""))
    val adverts = File(feeds, "adverts/aim.json")
    adverts.writeText(edit(adverts.readText()))
    return feeds
}

/** The advert views of [type] under [root]. */
fun advertsOf(root: View, type: Class<out AdView>): List<View> =
    if (type.isInstance(root)) listOf(root) else (root as? ViewGroup)?.let { group ->
        (0 until group.childCount).flatMap { advertsOf(group.getChildAt(it), type) }
    }.orEmpty()

/** The splash advert on top, once the AIM advert feed has answered and its image has loaded (a minute at most). */
fun awaitSplashAdvert(): Activity? {
    val deadline = System.currentTimeMillis() + 60000
    fun shown() = AppRunner.top()?.takeIf { advertsOf(it.window.decorView, SplashAdView::class.java).any { (it as ViewGroup).childCount > 0 } }
    while (shown() == null && System.currentTimeMillis() < deadline) AppRunner.settle(500)
    return shown()
}

/** From the app's start: the splash advert of the AIM ad server. */
@RunWith(RobolectricTestRunner::class)
class SplashAdvertTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun splashAdvertShowsAndItsCloseButtonGoesOnToHome() {
        // The served splash item shows its image with a close button; Close goes on to home.
        FeedServer(feedsWithAdverts(folder).toPath(), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            assertTrue(awaitSplashAdvert() is SplashAdActivity)
            AppRunner.step("Close")
            assertTrue(AppRunner.top() is HomeActivity)
        }
    }
}
