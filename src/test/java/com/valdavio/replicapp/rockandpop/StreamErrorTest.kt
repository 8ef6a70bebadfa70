package com.valdavio.replicapp.rockandpop

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import app.media2.Player
import app.mediasession.MediaSessionHandler
import app.model.player.MediaSource
import app.model.player.PlaybackEvent.PlaybackState
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * C1's rules: with the HQ stream asked for on a mobile network the station's PLS is fetched; when
 * it is gone, the player reports the error on the media session, shows the served error text and
 * stops.
 */
@RunWith(RobolectricTestRunner::class)
class StreamErrorTest {

    @Test
    fun missingHqPlaylistEndsInThePlaybackErrorAndStops() {
        val feeds = Files.createTempDirectory("feeds")
        val served = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        Files.walk(served).forEach { Files.copy(it, feeds.resolve(served.relativize(it).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING) }
        Files.delete(feeds.resolve("streams/rock.pls"))
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("use_hq_stream_on_mobile", true).commit()

        FeedServer(feeds, FeedServer.DEFAULT_PORT).use { AppRunner.launch() }
        assertEquals("http://127.0.0.1:8089/streams/rock.pls", (Player.getCurrentBearer() as MediaSource).mediaUrl)
        assertEquals(PlaybackStateCompat.STATE_ERROR, MediaSessionHandler.playbackState.state)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
    }
}
