package com.valdavio.replicapp.rockandpop

import app.media2.Player
import app.mediasession.MediaSessionHandler
import app.model.player.PlaybackEvent.PlaybackState
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The media notification shows the served track with the control the stream allows (a
 * live stream stops rather than pauses); its action stops and plays the stream, the media
 * session's controls reach the player, and a tap on the notification opens the app.
 */
@RunWith(RobolectricTestRunner::class)
class MediaNotificationTest {

    private fun notification() = AppRunner.notifications().single()

    /** Lets the app run until the player is in [state] or a minute has passed: a busy machine serves the feeds and the stream late. */
    private fun press(action: String, state: PlaybackState) {
        notification().actions.single { it.title == action }.actionIntent.send()
        AppRunner.settleUntil { Player.getPlaybackState() == state }
    }

    @Test
    fun notificationActionsAndSessionControlsDriveThePlayer() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            press("Stop", PlaybackState.STOPPED)
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            press("Play", PlaybackState.PLAYING)
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())

            MediaSessionHandler.onPause()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.STOPPED }
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            MediaSessionHandler.onPlay()
            AppRunner.settleUntil { Player.getPlaybackState() == PlaybackState.PLAYING }
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())

            notification().contentIntent.send()
            val app = RuntimeEnvironment.getApplication()
            assertEquals(IntroActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}
