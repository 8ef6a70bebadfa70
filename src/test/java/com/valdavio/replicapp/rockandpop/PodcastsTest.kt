/*
 * Three test classes share the top-level helpers here, which launch the app and route to the
 * podcasts feature. The first checks the channel list, a channel's episodes and that an episode
 * plays. The second searches from a channel's screen and calls AppCore.searchOd directly with a
 * query that matches nothing. The third downloads an episode while the feeds are served, then
 * closes the server before it lists, plays and deletes the stored file, so those steps cannot
 * reach the network feed.
 */
package com.valdavio.replicapp.rockandpop

import app.download.DownloadFeedRepo
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import app.media2.Player
import app.ondemand.OnDemandChannelsFragment
import app.ondemand.search.OnDemandSearchFragment
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import feedserver.FeedServer
import ondemandfeed.OnDemandFeedFragment
import org.junit.Assert.assertEquals
import android.os.Environment
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import app.model.player.PlaybackEvent
import app.model.player.PlaybackEvent.PlaybackEventType
import app.model.player.PlayerEventListener
import app.model.player.SourceType
import app.ondemand2.OnDemandDownloadsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Paths

/**
 * Read once, when the file's top-level values load, and shared by all three classes.
 */
private val stubs = System.getProperty("stubs.dir", "stubs")

/** Opens the served podcasts feature (two channels) by its menu entry's route. */
private fun openPodcasts() {
    AppRunner.launch()
    // Same route as the menu entry, reached by feature id with an undefined page and null extras.
    FeatureNavigator.handlePage(PageNavigator.Page.NOT_DEFINED, AppCore.getFeatureById("rock-podcasts"), null, null)
    AppRunner.settle()
}

/**
 * Each call launches the app again through openPodcasts, so a test never depends on an earlier
 * test's screens.
 */
private fun openChannel(title: String) {
    openPodcasts()
    AppRunner.step(title)
}

/** The podcasts feature lists its served channels, a channel its episodes, and an episode plays. */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @Test
    fun channelsListTheServedFeedsAChannelItsEpisodesAndAnEpisodePlays() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            openPodcasts()
            val channels = AppRunner.textsOf(AppRunner.shown<OnDemandChannelsFragment>().requireView())
            assertTrue(channels.toString(), channels.containsAll(listOf("Rock FM Mornings", "Rock FM Interviews")))
            AppRunner.step("Rock FM Interviews")
            assertEquals(OnDemandActivity::class.java, AppRunner.top()?.javaClass)
            val episodes = AppRunner.textsOf(AppRunner.shown<OnDemandFeedFragment>().requireView())
            // The Mornings episode must be missing, which shows the list holds only the tapped
            // channel's episodes.
            assertTrue(episodes.toString(), "Interview: the drummer" in episodes && "Mornings: guitar heroes" !in episodes)
            AppRunner.step("Interview: the drummer")
            AppRunner.step("Play episode")
            // The safe call gives null when nothing plays, so the assertion fails cleanly instead
            // of throwing.
            assertEquals("Interview: the drummer", Player.getCurrentService()?.title)
        }
    }
}

/** A search lists the served episodes that match, and none for a query that matches nothing. */
@RunWith(RobolectricTestRunner::class)
class PodcastSearchTest {

    @Test
    fun searchListsTheMatchingServedEpisodesAndNoneForAQueryThatMatchesNothing() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            openChannel("Rock FM Mornings")
            AppRunner.step("type:drummer")
            val found = AppRunner.textsOf(AppRunner.shown<OnDemandSearchFragment>().requireView())
            assertTrue(found.toString(), "Interview: the drummer" in found && "Mornings: guitar heroes" !in found)
            // Set only by the callback; if the callback never runs it stays null, and null does
            // not equal the empty list.
            var none: List<ODItem>? = null
            AppCore.searchOd("rock", "rock-podcasts", "saxophone") { none = it }
            // The search answers through its callback, so the app must settle before the result is
            // read.
            AppRunner.settle()
            assertEquals(emptyList<ODItem>(), none)
        }
    }
}

/** A download completes to the app's storage, is listed, plays from there offline and is deleted. */
@RunWith(RobolectricTestRunner::class)
class PodcastDownloadsTest {

    @Test
    fun aDownloadCompletesToTheAppsStorageIsListedPlaysOfflineAndIsDeleted() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            openChannel("Rock FM Mornings")
            AppRunner.step("Mornings: the first riff")
            AppRunner.step("Download episode")
            // The wait stays inside use because the download needs the server; every step after
            // the block runs with the server closed.
            AppRunner.step("wait:5")
        }
        // The non-null assertion throws if the app has no external podcasts directory.
        val podcasts = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PODCASTS)!!
        val file = File(podcasts, "Mornings: the first riff")
        // The failure message lists the directory's files. length is 0 for a missing file, so a
        // wrong name and a short download both fail against 80044 bytes.
        assertEquals(podcasts.list()?.toList().toString(), 80044L, file.length())
        AppRunner.step("Downloads")
        val listed = AppRunner.textsOf(AppRunner.shown<OnDemandDownloadsFragment>().requireView())
        assertTrue(listed.toString(), "Mornings: the first riff" in listed)
        val events = mutableListOf<PlaybackEventType>()
        // The listener is added before play so it cannot miss events, and it keeps only on-demand
        // IP events.
        Player.addCallback(object : PlayerEventListener {
            override fun playerEventReceived(event: PlaybackEvent) { if (event.sourceType == SourceType.IP_OD) events += event.event }
        })
        AppRunner.step("Mornings: the first riff")
        AppRunner.step("Play episode")
        AppRunner.step("wait:3")
        // A COMPLETE event shows that the stored file played through to its end with no server
        // running.
        assertTrue(events.toString(), PlaybackEventType.COMPLETE in events)
        AppRunner.step("Mornings: the first riff")
        AppRunner.step("Delete download")
        AppRunner.step("wait:1")
        assertFalse(file.exists())
        // After deletion the downloads repository's feed must hold an empty list, not just lose
        // the file.
        assertEquals(emptyList<ODItem>(), DownloadFeedRepo.getFeed().value)
    }
}
