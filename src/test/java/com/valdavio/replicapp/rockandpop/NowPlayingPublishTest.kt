package com.valdavio.replicapp.rockandpop

import android.content.Context
import app.media2.Player
import app.model.player.PlaybackEvent.PlaybackState
import com.renvolia.templateapp.core.AppCore
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Paths

/**
 * When the station starts after its track came: with autoplay off the track arrives while
 * nothing plays, and the play bar must still show it once the station plays.
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingPublishTest {

    @Test
    fun trackThatCameBeforePlayShowsOnceTheStationPlays() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.getString(R.string.preferences_name), Context.MODE_PRIVATE).edit()
            .putBoolean("auto_play_on_startup", false).commit()
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity
            assertEquals(null, Player.getCurrentService())

            // The live indicator's play, as the station change and autoplay start it
            AppCore.currentStation!!.play()
            val deadline = System.currentTimeMillis() + 60000
            while (Player.getPlaybackState() != PlaybackState.PLAYING && System.currentTimeMillis() < deadline) AppRunner.settle(500)
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            // The held track, or the show on air when that came last, not the station's own title alone.
            val shown = AppRunner.textsOf(home.findViewById(R.id.playbar))
            assertTrue(shown.toString(), shown == listOf("Open Road", "The Gravel Kings") || shown.last() == "Rock FM" && shown.size == 2)
        }
    }
}
