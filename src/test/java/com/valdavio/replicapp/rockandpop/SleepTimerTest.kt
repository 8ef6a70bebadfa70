/*
 * Opens the sleep timer sheet on the home screen reached from the served feeds, picks 30 then 15
 * minutes, adds 5 minutes, and moves the main looper's clock to check that playback stops at 20
 * minutes and not before. The feed server stays open throughout, since the home screen and its
 * player load from it.
 */
package com.valdavio.replicapp.rockandpop

import android.os.Looper
import android.view.View
import app.media2.Player
import app.model.player.PlaybackEvent.PlaybackState
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sleep.SleepTimerDuration
import java.nio.file.Paths
import java.time.Duration

/**
 * The sleep timer screen, opened as the sleep feature opens it; a new choice replaces the
 * running timer, added time extends it, and when it runs out playback stops.
 */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {

    @Test
    fun shortestTimerExtendedStopsPlaybackWhenItRunsOut() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity as HomeActivity
            home.showSleepTimer()
            AppRunner.settle(500)
            assertEquals(listOf("15 minutes", "30 minutes", "45 minutes", "1 hour", "2 hours", "3 hours"),
                AppRunner.textsOf(home.findViewById(R.id.content_container)))
            // Clicking 30 and then 15 checks that a second choice replaces the first rather than
            // adding to it, so the length read back below is 15 minutes.
            home.findViewById<View>(R.id.thirty_min).performClick()
            home.findViewById<View>(R.id.fifteen_min).performClick()
            assertEquals(Duration.ofMinutes(15).toMillis(), SleepTimerDuration.instance.ms)
            SleepTimerDuration.instance.seekTo(Duration.ofMinutes(5).toMillis())

            // By the assertions, the timer ends 20 minutes in (15 chosen plus 5 added). 19 minutes
            // must leave playback running, and the one more minute below must stop it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19))
            assertNotEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            assertFalse(SleepTimerDuration.instance.isPlaying)
        }
    }
}
