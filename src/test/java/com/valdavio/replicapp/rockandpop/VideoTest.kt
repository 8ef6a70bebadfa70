package com.valdavio.replicapp.rockandpop

import app.video.VideoFragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renvolia.templateapp.view.activity.video.VideoActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Paths

/** The home's video hero opens the video screen, whose player prepares the served video. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoTest {

    private val stubs = System.getProperty("stubs.dir", "stubs")

    @Test
    fun videoHeroOpensTheVideoScreenAndItsPlayerPreparesTheServedVideo() {
        FeedServer(Paths.get(stubs, "feeds"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            // The hero's second slide is the video (the step swipes the hero to it).
            AppRunner.step("Play video")
            assertEquals(VideoActivity::class.java, AppRunner.top()?.javaClass)
            val player = Screens.views(AppRunner.shown<VideoFragment>().requireView()).filterIsInstance<PlayerView>().single().player!!
            assertEquals("http://127.0.0.1:8089/video/sample.mp4", player.currentMediaItem?.localConfiguration?.uri.toString())
            // Prepared from the served file (and played through, having no decoder to wait on): its
            // second's length and its one track, the 16x16 H.264 video.
            assertEquals(Player.STATE_ENDED, player.playbackState)
            assertEquals(1000L, player.duration)
            val format = player.currentTracks.groups.single().getTrackFormat(0)
            assertEquals(listOf("video/avc", 16, 16), listOf(format.sampleMimeType, format.width, format.height))
        }
    }
}
