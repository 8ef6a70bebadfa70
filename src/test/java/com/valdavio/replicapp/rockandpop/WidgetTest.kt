/*
 * Drives the home-screen widget against the feed server. It waits for the launched app to play,
 * taps the widget's Stop and then its Play, and after each tap waits for the player's state before
 * it checks which button the widget offers.
 */
package com.valdavio.replicapp.rockandpop

import app.media2.Player
import app.model.player.PlaybackEvent.PlaybackState
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * The home-screen widget shows the station playing with its Stop button; Stop stops the
 * player and the widget then offers Play, which plays the station again.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun widgetButtonsDriveThePlayerAndShowItsState() {
        // The server reads its feeds from the stubs.dir property, or from the stubs folder when
        // that property is not set, and use closes it even when an assertion fails.
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            assertTrue(AppRunner.widget("").contains("[Stop]"))

            val stopped = AppRunner.widget("Stop")
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.STOPPED }
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            // The widget may show Play either in the text given back by the Stop tap or only on a
            // later read, so the check passes as soon as either one does.
            assertTrue(stopped.contains("[Play]") || AppRunner.widget("").contains("[Play]"))

            AppRunner.widget("Play")
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            assertTrue(AppRunner.widget("").contains("[Stop]"))
        }
    }
}
