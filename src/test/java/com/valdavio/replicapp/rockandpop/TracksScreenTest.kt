package com.valdavio.replicapp.rockandpop

import android.view.View
import app.databinding.TrackItemBindingBase
import app.media2.MediaService
import app.media2.Player
import com.renvolia.templateapp.view.view.TrackPreviewView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tracks screen, opened as the menu opens it, lists the served tracks with the one on air marked; a preview plays through the player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TracksScreenTest {

    @Test
    fun tracksScreenListsServedTracksAndPlaysAPreview() {
        Screens.fromHome { home ->
            home.showTracks()
            // The served tracks come in when the feed has loaded, later on a busy machine.
            AppRunner.settleUntil { Screens.bindings<TrackItemBindingBase>(home.window.decorView).isNotEmpty() }
            val rows = Screens.bindings<TrackItemBindingBase>(home.window.decorView)
            // Neon Rain's duration is served as minutes and seconds (3:20), so it ended as Open Road began.
            assertEquals(listOf("Open Road", "Neon Rain", "Iron Hearts", "Last Train Home", "Thunder Bay"), rows.map { it.titleView.text.toString() })
            assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), rows.map { it.nowPlayingView.visibility })
            assertEquals("Now playing", rows[0].nowPlayingView.text.toString())

            // The player takes the preview at once; the short sample has played out after a settle.
            Screens.views(rows[1].root).first { it is TrackPreviewView }.performClick()
            assertEquals("Neon Rain", Player.getCurrentService()?.title)
            assertEquals("http://127.0.0.1:8089/audio/sample.wav", (Player.getCurrentSource() as MediaService.MediaSource).mediaSource?.mediaUrl)
        }
    }
}
