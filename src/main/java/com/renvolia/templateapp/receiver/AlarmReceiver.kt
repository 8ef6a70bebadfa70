package com.renvolia.templateapp.receiver

import alarm.AlarmReceiver2
import com.renvolia.templateapp.service.AlarmService

/**
 * The app's alarm broadcast receiver: starts the app's AlarmService when an alarm fires.
 */
class AlarmReceiver : AlarmReceiver2() {

    override val serviceClass = AlarmService::class.java
}
