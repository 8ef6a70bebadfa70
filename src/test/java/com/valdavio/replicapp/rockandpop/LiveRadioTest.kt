package com.valdavio.replicapp.rockandpop

import android.view.View
import app.media2.Player
import app.model.player.MediaSource
import app.model.player.PlaybackEvent.PlaybackState
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * At start the first station plays its served stream (on a mobile network the LQ
 * M3U, whose entry the engine plays), the served track shows in the play bar, and the play bar's
 * button stops the stream and plays it again.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRadioTest {

    @Test
    fun playBarShowsWhatIsOnAirAndStopsAndPlaysTheServedStream() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            val playBar = { AppRunner.textsOf(home.findViewById(R.id.playbar)) }
            // The held track, or the schedule's show on air with the station when that came last.
            val nowPlaying = { playBar().let { it == listOf("Open Road", "The Gravel Kings") || it.size == 2 && it.last() == "Rock FM" } }
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING && nowPlaying() }
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            assertEquals("http://127.0.0.1:8089/streams/rock-lq.m3u", (Player.getCurrentBearer() as MediaSource).mediaUrl)
            assertEquals("http://127.0.0.1:8089/streams/rock.wav", (Player.getConfig().playerProviderRouter.getCurrentPlayer().bearer as MediaSource).mediaUrl)
            assertTrue(playBar().toString(), nowPlaying())

            val button = home.findViewById<View>(R.id.play_button)
            button.performClick()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.STOPPED }
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            button.performClick()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            assertTrue(playBar().toString(), nowPlaying())
        }
    }
}
