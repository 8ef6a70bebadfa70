/*
 * Keeps the alarms in a map keyed by id, saved as JSON in shared preferences, and schedules each
 * enabled alarm with AlarmManager as an alarm clock whose broadcast goes to an AlarmReceiver2
 * subclass. init must run first, because it stores a weak reference to the context and loads the
 * map. putAlarm then schedules or cancels the alarm, saves the map and notifies listeners.
 * setAlarm returns the trigger time in milliseconds, or -1 when it could not schedule, and
 * putAlarm uses that -1 to disable the alarm.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import androidx.fragment.app.FragmentActivity
import app.util.log.logDebug
import app.util.log.logInfo
import alarm3.AbstractAlarmManager
import alarm3.Alarm
import alarm3.AlarmListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.alarm.AlarmItem
import com.renvolia.framework.gson.InterfaceAdapter
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Alarm manager
 */
object AlarmScheduler: AbstractAlarmManager<AlarmConfig, Alarm>() {

    private var preferences: SharedPreferences? = null

    /** Properties */

    private var config: AlarmConfig = AlarmConfig.getDefault()

    /**
     * Read by getContext in putAlarm; reading it before init throws, and once the referenced
     * context is collected putAlarm still stores and saves but schedules nothing.
     */
    lateinit var context: WeakReference<Context>

    override var alarms = HashMap<Int, Alarm>()
        private set

    /**
     * Notification iterates over a snapshot, so a listener may add or remove listeners from its
     * callback without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<AlarmListener>()

    override fun removeListener(listener: AlarmListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: AlarmListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun isAlarmRegistered(alarm: Alarm): Boolean {
        return alarms.containsKey(alarm.id)
    }

    /** Methods */

    private fun cancelAlarm(alarm: Alarm, context: Context, receiver: Class<out AlarmReceiver2>) {
        logInfo(this@AlarmScheduler, "cancelAlarm :- $alarm")

        // The intent must match the one built in scheduleNextAlarm (same component, action and
        // request code alarm.id) so that the cancel hits the pending broadcast; extras take no
        // part in that match.
        val intent2 = Intent(context, receiver)
        intent2.action = "Start"
        intent2.putExtra("alarm_edit_request", alarm.id)
        val pendingIntent = PendingIntent.getBroadcast(context, alarm.id, intent2, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
        notifyAlarmChanged(alarm)
    }

    private fun getContext(): Context? {
        return context.get()
    }

    private fun notifyAlarmChanged(alarm: Alarm) {
        for (l in listeners) {
            l.onAlarmCancelled(alarm)
        }
    }

    private fun notifyAlarmRemoved(alarm: Alarm) {
        for (l in listeners) {
            l.onAlarmSet(alarm)
        }
    }

    private fun persistAlarms() {
        logDebug(this@AlarmScheduler, "persistAlarms")
        // Before init preferences is null and nothing is written; apply saves in the background.
        val edit = preferences?.edit()
        edit?.putString("alarms", Gson().toJson(alarms))
        edit?.apply()
    }

    private fun scheduleNextAlarm(
        am: AlarmManager,
        alarm: Alarm,
        context: Context,
        receiver: Class<out AlarmReceiver2>
    ): Long {
        val now = Date()
        val alarmCal = GregorianCalendar(TimeZone.getDefault()).apply {
            time = now
            set(Calendar.HOUR_OF_DAY, alarm.hour)
            set(Calendar.MINUTE, alarm.minute)
            set(Calendar.SECOND, 0)
        }
        var alarmTime = alarmCal.time.time
        // Example: at 14:30 an alarm for 09:15 first lands on today's 09:15, which is past, so it
        // moves to 09:15 tomorrow; an alarm for 18:00 stays today. Repeat days are not consulted
        // here; AlarmReceiver2 skips unmarked days by scheduling again.
        if (alarmTime < now.time) {
            // add a day
            alarmCal.add(Calendar.HOUR_OF_DAY, 24)
            alarmTime = alarmCal.time.time
        }
        val intent2 = Intent(context, receiver).apply {
            action = "Start"
            putExtra("alarm_edit_request", alarm.id)
        }
        // Using alarm.id as the request code gives each alarm its own pending broadcast, so
        // setting an alarm again replaces its earlier trigger instead of adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarm.id,
            intent2,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        // Intent that opens the app to edit the alarm
        val launchIntent = context.packageManager
            .getLaunchIntentForPackage(context.packageName) ?: return -1

        launchIntent.apply {
            // A random action makes each launch intent differ, so getActivity with request code 0
            // does not reuse a pending intent made for another alarm.
            action = "${Math.random()}"
            putExtra("alarm_edit_request", true)
        }

        // setAlarmClock fires at the exact time even while the device idles, and it takes the
        // launch intent as the alarm clock's show intent, which the system can use to open the
        // app.
        AlarmManagerCompat.setAlarmClock(
            am,
            alarmTime,
            PendingIntent.getActivity(
                context, 0, launchIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            ),
            pendingIntent
        )

        return alarmTime
    }

    fun init(context: Context) {
        logDebug(this@AlarmScheduler, "init")
        this.context = WeakReference(context)
        preferences = context.getSharedPreferences("alarm_settings", 0)
        val json = preferences?.getString("alarms", null)
        if (json != null) {
            val gson = Gson()
            val isMapInterface = HashMap::class.java.isInterface
            alarms = if (isMapInterface) {
                val interfaceAdapter = InterfaceAdapter()
                GsonBuilder().registerTypeAdapter(HashMap::class.java, interfaceAdapter)
                    .create().fromJson(
                        json, object : TypeToken<HashMap<Int, AlarmItem>>() {}.type
                    )
            } else {
                gson.fromJson(json, object : TypeToken<HashMap<Int, AlarmItem>>() {}.type)
            }
        }
    }

    override fun putAlarm(alarm: Alarm) {
        logInfo(this@AlarmScheduler, "putAlarm :- $alarm")
        alarms[alarm.id] = alarm

        if (alarm.isEnabled) {
            getContext()?.let { context ->
                val time = setAlarm(alarm, context, config.receiverClass)
                // -1 comes from a missing launch intent or a missing exact-alarm grant; the alarm
                // is then turned off and any pending broadcast for it is cancelled.
                if (time < 0) {
                    // The alarm could not be scheduled, disable it
                    alarm.setAlarmIsEnabled(false)
                    cancelAlarm(alarm, context, config.receiverClass)
                }
                alarm.setTimeUTC(time)
            }
        } else {
            getContext()?.let { context -> cancelAlarm(alarm, context, config.receiverClass) }
        }
        persistAlarms()
        notifyAlarmRemoved(alarm)
    }

    /**
     * Schedules every enabled alarm again
     */
    fun reassignAlarms(context: Context, receiver: Class<out AlarmReceiver2>) {
        logInfo(this@AlarmScheduler, "reAssignAlarms")
        // Called after boot, when the system has dropped all alarms; the returned times are
        // discarded and nothing is saved or notified.
        for ((_, value) in alarms) {
            if (value.isEnabled) {
                setAlarm(value, context, receiver)
            }
        }
    }

    fun setAlarm(alarmItem: Alarm, context: Context, receiver: Class<out AlarmReceiver2>): Long {
        logInfo(this@AlarmScheduler, "setAlarm :- $alarmItem")
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (!canScheduleExactAlarms(am)) {
            logInfo(
                this@AlarmScheduler,
                "Exact alarms are not enabled, requesting user enables them to set an alarm"
            )
            // Show dialog to enable setting exact alarms
            config
                .activityHolder
                ?.activity
                ?.let {
                    // The dialog is shown only from a FragmentActivity on Android S or later whose
                    // state is not yet saved, since committing a fragment after state save throws;
                    // in every case the call returns -1.
                    if (it !is FragmentActivity
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || it.supportFragmentManager.isStateSaved
                    ) return -1
                    AlarmSettingsDialogFragment().show(
                        it.supportFragmentManager,
                        "ExactAlarmsDialog"
                    )
                }
            return -1
        }

        return scheduleNextAlarm(am, alarmItem, context, receiver)
    }

    override fun setConfig(config: AlarmConfig) {
        this.config = config
    }

    /** Internal methods */

    private fun canScheduleExactAlarms(am: AlarmManager): Boolean {
        // Before Android S exact alarms need no runtime grant.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            am.canScheduleExactAlarms()
        else
            true
    }
}
