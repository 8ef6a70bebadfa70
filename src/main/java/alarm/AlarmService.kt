/*
 * Runs as a foreground service while an alarm fires. onCreate gets the notification manager. On
 * Android O and later, onStartCommand posts a notification through startForeground, and it then
 * passes the alarm id from the intent to the subclass's onAlarmFired. onDestroy leaves the
 * foreground state and removes the notification.
 */
package alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.util.log.logInfo

/**
 * Foreground service started when an alarm fires
 */
abstract class AlarmService: Service() {


    private lateinit var notificationManager: NotificationManager

    private fun stopForegroundService() {
        logInfo(this, "stopForeground()")
        stopForeground(true)
    }

    fun enterForeground() {
        logInfo(this, "enterForeground()")
        // A fixed id means a later call updates the same notification instead of adding one.
        val id = 444
        startForeground(id, buildNotification())
    }

    protected fun buildNotification(): Notification {
        val name = getString(R.string.app_name)
        // Define channel
        val channel = NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = name
            importance = NotificationManager.IMPORTANCE_HIGH
            setSound(null, null)
        }
        // Create channel
        notificationManager.createNotificationChannel(channel)

        return Notification.Builder(this, name)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.alarm_notification_text))
            .setSmallIcon(R.drawable.ic_notification)
            .build()
    }

    /** Service methods */

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForegroundService()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val ret = super.onStartCommand(intent, flags, startId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterForeground()
        }

        // id is null when the intent or its extras are null, and 0 when the extras lack the key.
        val id: Int? = intent?.extras?.getInt("alarm_edit_request")

        onAlarmFired(id)

        return ret
    }

    /**
     * Must be overridden in subclass to handle what happens when alarm time hits
     */
    abstract fun onAlarmFired(alarmId: Int?)
}
