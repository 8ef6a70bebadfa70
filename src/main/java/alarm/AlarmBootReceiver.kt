package alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.context2.AppContext
import app.log.AppLogger
import app.util.log.logDebug

/**
 * Reassigns the alarms when device starts
 */
abstract class AlarmBootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AppContext.tracker = AppLogger
        // Broadcasts without an action are ignored.
        val action = intent?.action ?: return
        logDebug(this@AlarmBootReceiver, "ON BOOT RECEIVE")
        when {
            action == "android.intent.action.BOOT_COMPLETED" -> {
                context?.let {
                    // Reloads the persisted alarms into the singleton, then schedules every
                    // enabled one again with the subclass's receiver.
                    AlarmScheduler.init(it)
                    AlarmScheduler.reassignAlarms(it, alarmReceiverClass)
                }
            }
        }
    }

    /**
     * Must be implemented to return the receiver class that will be triggered when alarms fires
     * @return subclass of AlarmReceiver2 class
     */
    abstract val alarmReceiverClass: Class<out AlarmReceiver2>
}
