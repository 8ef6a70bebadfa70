package alarm2

import alarm3.AbstractAlarmManager
import alarm3.Alarm
import alarm3.AlarmListener

import androidx.lifecycle.MutableLiveData

import app.base.ListenerViewModel

import java.util.Calendar

import ui.font.Dimensions

/**
 * View model for viewing, monitoring and creating alarms
 *
 */

class AlarmEditViewModel : ListenerViewModel(), AlarmListener {

    // region Alarm provider
    private lateinit var alarmProvider: AbstractAlarmManager<*, Alarm>
    // endregion

    // region Alarm and flag
    private lateinit var alarm: Alarm
    /**
     * When true, any change to repeat days, snooze or time also enables the alarm.
     */
    private var autoSave = false
    // endregion

    // region LiveData objects
    val enabled = MutableLiveData<Boolean?>()

    /**
     * Width holds the hour and height holds the minute.
     */
    val time = MutableLiveData<Dimensions>()

    val repeatDay0 = MutableLiveData<Boolean?>()
    val repeatDay1 = MutableLiveData<Boolean?>()
    val repeatDay2 = MutableLiveData<Boolean?>()
    val repeatDay3 = MutableLiveData<Boolean?>()
    val repeatDay4 = MutableLiveData<Boolean?>()
    val repeatDay5 = MutableLiveData<Boolean?>()
    val repeatDay6 = MutableLiveData<Boolean?>()

    val snoozeMin = MutableLiveData<Int>()
    // endregion

    // region Load an alarm into live data objects
    private fun loadAlarm(alarm: Alarm) {

        // load alarm into LiveData objects
        enabled.value = alarm.isEnabled

        // an alarm the provider doesn't know yet defaults to the current time
        if (alarmProvider.hasAlarm(alarm)) {
            time.value = Dimensions(alarm.hour, alarm.minute)
        } else {
            val c = Calendar.getInstance()
            time.value = Dimensions(c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE])
            // The current time is copied into the alarm as well, so a later save stores what the
            // picker shows.
            alarm.hour = c[Calendar.HOUR_OF_DAY]
            alarm.minute = c[Calendar.MINUTE]
        }

        updateRepeatDays(alarm)
        snoozeMin.value = alarm.snoozeMin

    }

    private fun updateRepeatDays(alarm: Alarm) {
        // Indexes 0 to 6 map to repeatDay0 to repeatDay6, so the array must hold at least seven
        // entries.
        repeatDay0.value = alarm.repeatDays()[0]
        repeatDay1.value = alarm.repeatDays()[1]
        repeatDay2.value = alarm.repeatDays()[2]
        repeatDay3.value = alarm.repeatDays()[3]
        repeatDay4.value = alarm.repeatDays()[4]
        repeatDay5.value = alarm.repeatDays()[5]
        repeatDay6.value = alarm.repeatDays()[6]
    }
    // endregion

    // region Init with an alarm
    fun init(alarmProvider: AbstractAlarmManager<*, Alarm>, alarm: Alarm, autoSave: Boolean) {
        this.alarmProvider = alarmProvider
        this.alarm = alarm
        this.autoSave = autoSave
        loadAlarm(alarm)
        alarmProvider.addListener(this)
    }
    // endregion

    // region Set whether the alarm should repeat on a day of the week
    fun setRepeatDay(index: Int?, isOn: Boolean) {
        if (index != null) {
            // Only a real change is saved, and the whole alarm is re-added to the provider.
            if (alarm.repeatDays()[index] != isOn) {
                alarm.repeatDays()[index] = isOn
                alarmProvider.addAlarm(alarm)
                updateRepeatDays(alarm)
                if (autoSave) {
                    setEnabled(true)
                }
            }
        }
    }
    // endregion

    // region Set whether the alarm is enabled
    fun setEnabled(value: Boolean?) {
        if (value != null) {
            enabled.value = value
            // The LiveData always takes the value, but the provider is updated only when the flag
            // actually changes.
            if (alarm.isEnabled != value) {
                alarm.isEnabled = value
                alarmProvider.addAlarm(alarm)
            }
        }
    }
    // endregion

    // region Set the snooze minute options for the alarm
    fun setSnoozeMin(minutes: Int?) {
        if (minutes != null && alarm.snoozeMin != minutes) {
            alarm.snoozeMin = minutes
            alarmProvider.addAlarm(alarm)
            snoozeMin.value = minutes
            if (autoSave) {
                setEnabled(true)
            }
        }
    }
    // endregion

    // region Set the time for the alarm
    fun setTime(dimensions: Dimensions?) {
        if (dimensions != null) {
            // Compared with the displayed time, not with the alarm's fields.
            if (time.value != dimensions) {
                alarm.hour = dimensions.width
                alarm.minute = dimensions.height
                alarmProvider.addAlarm(alarm)
                time.value = dimensions
                if (autoSave) {
                    setEnabled(true)
                }
            }
        }
    }
    // endregion

    // region ListenerViewModel and AlarmListener methods
    override fun onStart() {
        // Listening to the provider stops once onStart is called.
        alarmProvider.removeListener(this)
    }

    override fun onAlarmSet(alarm: Alarm) {
        alarmProvider.removeListener(this)
        // Only the LiveData is reloaded from the reported alarm. The alarm held for editing stays
        // the same object.
        if (alarm.id == this.alarm.id) loadAlarm(alarm)
        alarmProvider.addListener(this)
    }

    override fun onAlarmCancelled(canceledAlarm: Alarm) {
        // Matched by id rather than by reference, so only the alarm being edited is shown as
        // disabled.
        if (canceledAlarm.id == alarm.id) {
            enabled.value = false
        }
    }
    // endregion

}
