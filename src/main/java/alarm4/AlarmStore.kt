/*
 * Keeps one current alarm, starting as AlarmItem(0). First use of the object configures
 * AlarmScheduler, and refreshAlarmItem copies the scheduler's first alarm into it.
 */
package alarm4

import alarm.AlarmConfig
import alarm.AlarmScheduler
import alarm3.Alarm
import com.renvolia.framework.alarm.AlarmItem
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.receiver.AlarmReceiver

object AlarmStore {

    private var alarmItem: Alarm = AlarmItem(0)

    init {
        AlarmScheduler.setConfig(
            AlarmConfig(AlarmReceiver::class.java, AppLifecycleManager)
        )
    }

    fun getAlarmItem(): Alarm = alarmItem

    fun refreshAlarmItem() {
        val scheduledAlarmItems = AlarmScheduler.alarms
        // Falls back to AlarmItem(0) when the entry at index 0 is null.
        alarmItem = (scheduledAlarmItems[0] as AlarmItem?) ?: AlarmItem(0)
    }
}
