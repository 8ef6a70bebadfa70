/*
 * Handles the broadcast fired by a scheduled alarm. It holds a partial wake lock, loads the stored
 * alarms through AlarmScheduler, and finds the alarm by the id in the intent extras. It then
 * either only reschedules that alarm or starts the subclass's service. After the service starts, a
 * one-shot alarm is disabled and saved, while a repeating alarm is scheduled again for the runtime
 * receiver class.
 */
package alarm

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import app.context2.AppContext
import app.datetime.minutes
import app.datetime.toMillis
import app.log.AppLogger
import app.util.log.logInfo
import alarm3.Alarm
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Triggers when alarm time hits, starts the alarm service
 */
abstract class AlarmReceiver2: BroadcastReceiver() {

    companion object

    private var serviceIntent: Intent? = null

    abstract val serviceClass: Class<out Service>

    /** Methods */

    private fun startAlarmService(context: Context, serviceClass: Class<out Service>, item: Alarm) {
        serviceIntent = Intent(context, serviceClass)
        serviceIntent?.let {
            it.putExtra("alarm_edit_request", item.id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a start from the background must be a foreground service start;
                // AlarmService.onStartCommand calls startForeground on those versions to meet
                // that.
                context.startForegroundService(it)
            } else {
                context.startService(it)
            }
        }
    }

    /** BroadcastReceiver methods */

    override fun onReceive(context: Context?, intent: Intent?) {
        AppContext.tracker = AppLogger
        logInfo(this@AlarmReceiver2, "onReceive()")
        context?.let { con ->
            val pm = con.getSystemService(Context.POWER_SERVICE) as PowerManager

            // The partial wake lock keeps the CPU awake while the alarm is handled; the ten minute
            // timeout frees it even if the release at the end is not reached.
            val wl = (pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "${context.getString(R.string.app_name)}:ExampleAlarmWakeLock"
            ))?.also {
                it.acquire(minutes(10).toMillis())
            }

            // init must run first so that alarms holds the persisted entries.
            AlarmScheduler.init(con)

            intent?.extras?.let {
                // Bundle.getInt yields 0 when the key is absent, and an id with no stored alarm
                // ends the handling with nothing done.
                val id = it.getInt("alarm_edit_request")
                AlarmScheduler.alarms[id]
            }?.let { alarmItem ->
                logInfo(alarmItem, alarmItem.toString())
                val calendar = GregorianCalendar()
                calendar.time = Date()
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the index is 0 for Sunday
                // through 6 for Saturday; a Wednesday gives 3.
                val currentDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
                // If current day is not marked we only re-schedule the alarm
                if (!alarmItem.repeatDays()[currentDayIndex] && alarmItem.repeatDays().contains(true)) {
                    AlarmScheduler.setAlarm(alarmItem, con, this@AlarmReceiver2::class.java)
                } else {
                    startAlarmService(con, serviceClass, alarmItem)

                    // Reschedule the alarm if it is periodic
                    if (!alarmItem.repeatDays().contains(true)) {
                        // Disable the alarm as it can't be repeated anymore
                        alarmItem.isEnabled = false
                        AlarmScheduler.putAlarm(alarmItem)
                    } else {
                        AlarmScheduler.setAlarm(alarmItem, con, this@AlarmReceiver2::class.java)
                    }
                }
            }

            wl?.let {
                if (it.isHeld) it.release()
            }
        }



    }

}
