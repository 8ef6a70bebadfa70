/*
 * Holds the receiver class that alarm broadcasts go to and an optional lifecycle host whose
 * activity can show a dialog; getDefault returns one shared instance with AlarmReceiver2 and no
 * host.
 */
package alarm

import alarm3.BaseAlarmConfig
import app.lifecycle.LifecycleHost

/**
 * Alarm configuration
 */
class AlarmConfig: BaseAlarmConfig {

    companion object {
        private val DEFAULT = AlarmConfig(AlarmReceiver2::class.java, null)

        fun getDefault(): AlarmConfig {
            return DEFAULT
        }
    }

    val receiverClass: Class<out AlarmReceiver2>
    val activityHolder: LifecycleHost?

    constructor(receiver: Class<out AlarmReceiver2>, activityHolder: LifecycleHost?) {
        this.receiverClass = receiver
        this.activityHolder = activityHolder
    }
}
