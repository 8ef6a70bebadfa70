package com.renvolia.templateapp.receiver

import alarm.AlarmBootReceiver as BaseAlarmBootReceiver

/**
 * The app's boot receiver: schedules the stored alarms again, to fire at [AlarmReceiver].
 */
class AlarmBootReceiver : BaseAlarmBootReceiver() {

    override val alarmReceiverClass = AlarmReceiver::class.java
}
