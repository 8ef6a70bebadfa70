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
 * The car browses the app's media tree, which lists the served stations under its
 * Stations tab; the first station played from it (Rock FM's live stream) plays, after the player
 * was stopped, and the phone shows the car lock screen while it projects.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoTest {

    @Test
    fun browsingListsTheStationsAndPlayingOnePlaysIt() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            AppRunner.step("notification:Stop")
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.STOPPED }
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())

            val shown = AppRunner.auto()
            assertTrue(shown.containsAll(listOf("Stations >", "  Rock FM >", "    Listen live", "  Pop FM", "On demand >")))

            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            assertEquals("rock", Player.getCurrentService()?.id)
            assertEquals("AndroidAutoLockScreenActivity", AppRunner.top()?.javaClass?.simpleName)
        }
    }
}
