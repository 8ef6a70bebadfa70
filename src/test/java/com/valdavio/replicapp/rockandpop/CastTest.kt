package com.valdavio.replicapp.rockandpop

import app.bootstrap.AppBootstrap
import app.media2.Player
import app.model.player.PlaybackEvent.PlaybackState
import castreceiver.CastReceiver
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * The station playing at start; the toolbar's media route button lists the cast receiver
 * the startup names, and selecting it hands the current station to the receiver's player, which
 * then plays it; the player's stop and play reach the receiver.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {

    @Test
    fun selectingTheCastRouteHandsTheStationToTheReceiver() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            val station = Player.getCurrentService()!!

            AppRunner.cast("")
            val receiver = CastReceiver.device()!!
            AppRunner.settleUntil { receiver.playerState == MediaStatus.PLAYER_STATE_PLAYING }
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, receiver.playerState)
            assertEquals(station.title, receiver.media.metadata!!.getString(MediaMetadata.KEY_TITLE))
            assertTrue(AppBootstrap.castPlayer!!.isPrepared())

            AppRunner.step("media:stop")
            assertEquals(MediaStatus.PLAYER_STATE_IDLE, receiver.playerState)
            AppRunner.step("media:play")
            AppRunner.settleUntil { receiver.playerState == MediaStatus.PLAYER_STATE_PLAYING }
            assertEquals(station.title, receiver.media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        }
    }
}
