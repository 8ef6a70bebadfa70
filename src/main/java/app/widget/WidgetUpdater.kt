/*
 * Keeps this app's widget providers refreshed and holds the widget service in the foreground. init
 * must run first: it stores the context weakly, finds this package's widget update receivers and
 * refreshes each of them. When the service binds, it is kept and, on Android O and later, promoted
 * with a notification. Each refresh sends FORCED_UPDATE with the placed widget ids. On automotive
 * devices the broadcast is sent directly, elsewhere through an immediate alarm.
 */
package app.widget

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import app.automotive.isAutomotive
import app.binder.ServiceBinder
import app.util.log.logDebug
import com.renvolia.framework.widgets.WidgetService
import java.lang.ref.WeakReference

object WidgetUpdater : ServiceBinder<WidgetHost>(), ServiceConnection {

    /**
     * Held weakly so the singleton does not keep the context alive. Reading it before init throws,
     * because the property is lateinit; once the context is collected, getContext returns null.
     */
    private lateinit var context: WeakReference<Context>
    private var widgetService: WidgetService? = null
    private var notificationManager: NotificationManager? = null
    private var widgetClasses: MutableList<Class<*>> = mutableListOf()

    init {
        // Touches the host so its shared instance is created up front
        WidgetHost.instance
    }

    /**
     * Does nothing below O, when no context is left to build the notification, or before a service
     * is bound.
     */
    private fun promoteToForeground() {
        logDebug(this, "pushServiceToForeground")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val n = createNotification()
            if (n == null) return
            widgetService?.startForeground(987, n)
        }
    }

    fun getContext(): Context? {
        return context.get()
    }

    /**
     * The channel id and name are both the app name. Creating it again with the same id does not
     * add a second channel, so this can run on every promotion. The channel has no sound and no
     * badge.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotification(): Notification? {
        val ctx = getContext()
        if (ctx == null) return null
        val id = ctx.getString(R.string.app_name)
        val channel = NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = id
        channel.setShowBadge(false)
        channel.setSound(null, null)
        notificationManager?.createNotificationChannel(channel)
        return Notification.Builder(ctx, id)
            .setContentTitle(ctx.getString(R.string.app_name))
            .setContentText(ctx.getString(R.string.widget_notification_text))
            .setSmallIcon(R.drawable.ic_notification)
            .build()
    }

    /**
     * The list is replaced on each call, so calling init again does not duplicate classes.
     */
    fun init(context: Context) {
        logDebug(this, "init")
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        this.context = WeakReference(context)
        @Suppress("UNUSED_VARIABLE") val preferences = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)
        widgetClasses = mutableListOf()
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        val resolveInfos = context.packageManager.queryBroadcastReceivers(intent, 0)
        for (resolveInfo in resolveInfos) {
            val info = resolveInfo.activityInfo
            // Only receivers from this app's own package are loaded, by their class name.
            if (info != null && info.packageName == context.packageName) widgetClasses.add(Class.forName(info.name))
        }
        triggerUpdateAll()
    }

    /**
     * Stays false until init has found at least one provider.
     */
    val isSupported: Boolean
        get() = widgetClasses.isNotEmpty()

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        logDebug(this, "onServiceConnected")
    }

    /**
     * The service reports itself here, apart from onServiceConnected, which only logs.
     */
    fun onServiceBound(service: WidgetService) {
        logDebug(this, "onServiceBound")
        widgetService = service
        promoteToForeground()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        logDebug(this, "onServiceDisconnected")
    }

    /**
     * Sends nothing when the context is gone, or when the provider has no placed widgets (null or
     * empty ids).
     */
    fun triggerUpdate(clazz: Class<*>) {
        logDebug(this, "triggerUpdate : $clazz")
        val ctx = getContext()
        if (ctx == null) return
        val awm: AppWidgetManager? = AppWidgetManager.getInstance(ctx)
        val ids = awm?.getAppWidgetIds(ComponentName(ctx, clazz))
        if (ids?.isNotEmpty() == true) {
            if (isAutomotive(ctx)) {
                val intent = Intent(ctx, clazz).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this.action = "FORCED_UPDATE"
                    this.putExtra("widget_provider_widget_ids", ids)
                }
                ctx.sendBroadcast(intent)
            } else {
                val intent = Intent(ctx, clazz).apply {
                    action = "FORCED_UPDATE"
                    putExtra("widget_provider_widget_ids", ids)
                }
                // With request code 0 and FLAG_CANCEL_CURRENT, a pending update for the same
                // provider is replaced. FLAG_IMMUTABLE is added on S and later, where a mutability
                // flag must be given.
                val pendingIntent = PendingIntent.getBroadcast(
                    ctx, 0, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_CANCEL_CURRENT
                )
                // An RTC alarm set to the current time fires at once but does not wake a sleeping
                // device.
                val alarmManager: AlarmManager? = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                alarmManager?.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent)
            }
        }
    }

    fun triggerUpdateAll() {
        logDebug(this, "triggerUpdateAll")
        for (i in widgetClasses.indices) triggerUpdate(widgetClasses[i])
    }

}
