/*
 * Two checks on links. One launches the app through the launcher with the feed server running and
 * inspects the activities shown. The other parses links with DeepLink alone, with no server or
 * launch.
 */
package com.valdavio.replicapp.rockandpop

import android.net.Uri
import app.deeplink.DeepLink
import app.deeplink.DeepLinkAction
import app.deeplink.DeepLinkType
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** A link of the app's own format, handed to the launcher, picks what the app starts on. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun stationLinkStartsTheAppOnThatStation() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        // use returns the launch's result, so the server runs only during the launch and shown
        // stays readable after it stops.
        val shown = FeedServer(feeds, FeedServer.DEFAULT_PORT).use { AppRunner.launch("http://127.0.0.1:8089/STATION/PLAY?stationId=pop") }
        assertEquals(HomeActivity::class.java.name, shown.last().activity.javaClass.name)
        assertEquals("pop", AppCore.currentStation?.stationId)
        // The home's texts carry the chosen station's links feature and its name.
        assertTrue(shown.last().texts.containsAll(listOf("Pop links", "Pop FM")))
    }

    @Test
    fun typeAndActionAreReadFromThePathByTheirExactNames() {
        // The first path segment gives the type and the second the action, while query parameters
        // stay readable by name.
        val episode = DeepLink(Uri.parse("http://127.0.0.1:8089/ON_DEMAND/PLAY?feedId=f&itemId=i"))
        assertEquals(DeepLinkType.ON_DEMAND, episode.type)
        assertEquals(DeepLinkAction.PLAY, episode.action)
        assertEquals("i", episode.getQueryParam("itemId"))
        // A lowercase type segment matches no DeepLinkType, so type is null while the action still
        // parses.
        val unknown = DeepLink(Uri.parse("http://127.0.0.1:8089/station/VIEW"))
        assertNull(unknown.type)
        assertEquals(DeepLinkAction.VIEW, unknown.action)
    }
}
