/*
 * Opens the schedule from home and checks today's four served shows. Only the show whose time slot
 * holds the current hour may show its subtitle. It then taps the breakfast show and builds the
 * schedule detail activity from the intent that tap started. In the detail it checks the times and
 * the one catch-up episode, and that a tap on the catch-up loads its episode and stub audio URL
 * into the player.
 */
package com.valdavio.replicapp.rockandpop

import android.view.View
import app.databinding.ScheduleCatchupListItemBinding
import app.databinding.ScheduleEpisodeListItemBinding
import app.media2.MediaService
import app.media2.Player
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The schedule shows today's served shows with the one on air marked; a show's detail lists its series' earlier episode, whose catch-up audio goes to the player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ScheduleTest {

    @Test
    fun scheduleMarksTheShowOnAirAndPlaysCatchup() {
        // Screens.fromHome supplies the home activity that the body works on.
        Screens.fromHome { home ->
            home.showSchedule()
            Screens.settle()
            assertTrue(AppRunner.textsOf(home.window.decorView).contains("Today"))
            val shows = Screens.bindings<ScheduleEpisodeListItemBinding>(home.window.decorView)
            assertEquals(listOf("Night Shift", "Rock Breakfast", "Daytime Rock", "Evening Session"), shows.map { it.titleText.text.toString() })
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // The values are the end hours of each show's slot. At 11:00 the first bound above 11
            // is 16, index 2, Daytime Rock; at 05:00 it is index 0, Night Shift. The hour is at
            // most 23, so 24 always matches and the index is never -1.
            val onAir = listOf(6, 10, 16, 24).indexOfFirst { hour < it }
            // Exactly one row, the on-air one, may have a visible subtitle, so the list of visible
            // indices must be just that index.
            assertEquals(listOf(onAir), shows.indices.filter { shows[it].subtitleText.visibility == View.VISIBLE })

            shows[1].infoRow.performClick()
            // Robolectric records started activities without launching them, so the test takes
            // that intent and builds the detail activity itself.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val detail = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
            Screens.settle()
            val texts = AppRunner.textsOf(detail.window.decorView)
            assertTrue(texts.containsAll(listOf("Rock Breakfast", "Today, 06:00 - 10:00", "News, guests and the morning's biggest riffs.")))
            // single fails unless the detail lists exactly one catch-up episode.
            val catchup = Screens.bindings<ScheduleCatchupListItemBinding>(detail.window.decorView).single()
            assertEquals("Yesterday, 06:00 - 10:00", catchup.detailText.text.toString())

            catchup.itemContainer.performClick()
            // Starting the player takes time, so the app settles before the current service is
            // read.
            Screens.settle(1000)
            assertEquals("breakfast-1", (Player.getCurrentService() as Episode).episodeId)
            // The source's URL must point at the local server's stub audio file.
            assertEquals("http://127.0.0.1:8089/audio/sample.wav", (Player.getCurrentSource() as MediaService.MediaSource).mediaSource?.mediaUrl)
        }
    }
}
