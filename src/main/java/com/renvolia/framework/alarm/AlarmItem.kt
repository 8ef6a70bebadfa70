package com.renvolia.framework.alarm

import alarm3.Alarm

/**
 * An alarm as AlarmScheduler stores it, persisted with Gson. Repeat days run from Sunday (0) to
 * Saturday (6). timeUTC is the next trigger time in epoch millis, or -1 when it could not be set.
 */
class AlarmItem(override val id: Int) : Alarm {

    override var isEnabled: Boolean = false
    override var hour: Int = 0
    override var minute: Int = 0
    override var snoozeMin: Int = 0
    private var repeatDays: BooleanArray = BooleanArray(7)
    private var timeUTC: Long = -1

    override fun repeatDays(): BooleanArray = repeatDays

    override fun setAlarmIsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun setTimeUTC(time: Long) {
        timeUTC = time
    }

    override fun toString(): String {
        return "AlarmItem(id=$id, isEnabled=$isEnabled, time=$hour:$minute, snoozeMin=$snoozeMin, repeatDays=${repeatDays.joinToString()}, timeUTC=$timeUTC)"
    }
}
