package com.valdavio.replicapp.rockandpop

import alarm.AlarmScheduler
import alarm4.AlarmStore
import alarmsettings.AlarmSettingsFragment
import android.app.AlarmManager
import android.app.Notification
import android.content.Intent
import android.os.Looper
import app.media2.Player
import app.mediasession.MediaSessionHandler
import app.model.player.PlaybackEvent.PlaybackState
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.receiver.AlarmReceiver
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.nio.file.Paths
import java.util.Calendar

/** The alarm clocks the app has set to fire at its alarm receiver. */
private fun alarmClocks(): List<ShadowAlarmManager.ScheduledAlarm> =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { it.operation != null && shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name }

/** The stored alarm, set for [calendar]'s hour and minute on [days] (Sunday first) and saved as the screen saves it. */
private fun saveAlarm(calendar: Calendar, vararg days: Int) = AlarmStore.getAlarmItem().apply {
    hour = calendar[Calendar.HOUR_OF_DAY]
    minute = calendar[Calendar.MINUTE]
    days.forEach { repeatDays()[it] = true }
    isEnabled = true
    AlarmScheduler.putAlarm(this)
}

private val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")

/** The alarm's first step: a time set on the alarm screen is saved and scheduled as an alarm clock at its next occurrence. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    @Test
    fun timeSetOnTheScreenIsScheduledAtItsNextOccurrence() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            (AppRunner.launch().last().activity as HomeActivity).showAlarm()
            AppRunner.settle(500)
            // An hour ago today has passed, so the alarm is for that time tomorrow.
            val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            AppRunner.shown<AlarmSettingsFragment>().binding.timePicker.onTimeSet(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
            AppRunner.settle(500)

            val scheduled = alarmClocks().single()
            assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type)
            assertEquals(at.timeInMillis + 24 * 3600_000L, scheduled.triggerAtMs / 1000 * 1000)
            assertTrue(AlarmStore.getAlarmItem().isEnabled)
            assertTrue("Alarm on" in AppRunner.textsOf(AppRunner.top()!!.window.decorView))
        }
    }
}

/** When the alarm fires: on a day it is not set for it only sets itself again; on one it is, the current station plays. */
@RunWith(RobolectricTestRunner::class)
class AlarmFiringTest {

    @Test
    fun firingOnASetDayPlaysTheCurrentStation() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            MediaSessionHandler.onStop()
            AppRunner.settle(500)
            val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
            val now = Calendar.getInstance()
            val today = now[Calendar.DAY_OF_WEEK] - 1

            saveAlarm(now, (today + 1) % 7)
            alarms.fireAlarm(alarmClocks().single())
            AppRunner.settle(500)
            assertEquals(PlaybackState.STOPPED, Player.getPlaybackState())
            assertEquals(1, alarmClocks().size)

            saveAlarm(now, today)
            alarms.fireAlarm(alarmClocks().single())
            AppRunner.settle()
            assertEquals(PlaybackState.PLAYING, Player.getPlaybackState())
            assertEquals(AppCore.currentStation, Player.getCurrentService())
            assertTrue(AppRunner.notifications().any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Alarm playing" })
        }
    }
}

/** After a reboot: the boot receiver sets the saved alarm again. */
@RunWith(RobolectricTestRunner::class)
class AlarmBootTest {

    @Test
    fun bootReceiverSetsTheSavedAlarmAgain() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(AlarmManager::class.java)
        saveAlarm(Calendar.getInstance().apply { add(Calendar.MINUTE, 5) })
        val set = alarmClocks().single().triggerAtMs
        // The reboot drops every alarm.
        alarmClocks().forEach { manager.cancel(it.operation) }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(set / 60000, alarmClocks().single().triggerAtMs / 60000)
    }
}
