/*
 * Turns NotificationData into a media-style notification and posts it either as the service's
 * foreground notification or as an ordinary one. Each post rebuilds the whole notification. That
 * means choosing its id, scaling the large icon, making sure the channel exists, adding actions
 * and linking the media session. Actions come from the config's button provider, filtered by
 * shouldShowButton, or else from createButtons. Each action becomes a PendingIntent aimed at the
 * player class. The init block cancels any leftover notification and prepares the tap intent.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.mediasession.MediaSessionHandler
import app.model.player.NotificationData
import app.model.player.SourceInfo
import app.player.R
import app.util.log.logDebug
import app.util.log.logInfo
import drawable.BitmapFileSaver
import drawable.BitmapFileSaver.resize
import framework.utils.extensions.toColor

class NotificationPoster(private val config: ServiceConfig) {
    /**
     * A private notifier used only for its button rules; its own detail and poster are never set.
     */
    private val state: MediaNotifier = MediaNotifier()

    private val notificationManager =
        config.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Holds -1 until the first build. showNotification uses the id from the most recent build, so
     * building must come first, as both post methods do.
     */
    private var notificationId = -1
    private var contentIntent: PendingIntent? = null
    private fun buildNotification(detail: NotificationData): Notification {
        notificationId = detail.id ?: NOTIFICATION_ID
        val context = config.context
        // 72 dp converted to pixels for the current screen; for example, at density 2.0 the icon
        // is 144 px square.
        val largeIconDimen = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            72f,
            context.resources.displayMetrics
        ).toInt()
        // With no bitmap, a white color resource is turned into a bitmap and scaled the same way;
        // if that gives null, no large icon is set.
        val largeIcon = detail.largeImage?.resize(largeIconDimen, largeIconDimen)
            ?: BitmapFileSaver.fromResource(android.R.color.white, context)
                ?.resize(largeIconDimen, largeIconDimen)
        val channelId = context.getString(R.string.app_name)
        // Runs on every build. Creating a channel whose id already exists does not reset the
        // settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelId,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelId
            channel.setSound(null, null)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, channelId)
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }
        builder.setTicker(detail.tickerText ?: "")
        if (!detail.subText.isNullOrEmpty()) {
            builder.setSubText(detail.subText)
        }
        builder.setContentTitle(detail.messageTitle ?: "")
        builder.setContentText(detail.messageText ?: "")
        builder.setSmallIcon(detail.icon ?: R.drawable.ic_notification)
        // A recycled bitmap cannot be drawn, so it is skipped rather than passed to the builder.
        if (largeIcon != null && !largeIcon.isRecycled) {
            builder.setLargeIcon(largeIcon)
        }
        builder.setOngoing(true)
        builder.setWhen(System.currentTimeMillis())
        builder.setShowWhen(false)
        // Later updates of this ongoing notification replace it silently rather than alerting
        // again.
        builder.setOnlyAlertOnce(true)
        builder.color = resolveColor(config.accentColor)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        val showActionsInCompactView = ArrayList<Int>()
        val buttons: MutableList<SourceInfo> = ArrayList()

        // Provider buttons are used only when the list is non-empty; otherwise the default set
        // from createButtons is used.
        if (config.hasButtons()) {
            config.buttonProvider?.buttons?.forEach { button: SourceInfo ->
                if (state.shouldShowButton(button, detail)) {
                    buttons.add(button)
                }
            }
        } else {
            buttons.addAll(state.createButtons(context, detail))
        }
        // At most five actions; the first three also show in the compact view
        var buttonCount = 0
        // Buttons after the fifth are dropped. With six buttons, five actions are added and
        // positions 0, 1 and 2 go to the compact view.
        buttons.forEach { button: SourceInfo ->
            if (buttonCount < 5) {
                builder.addAction(buildActionButton(context, button))
                if (buttonCount < 3) {
                    showActionsInCompactView.add(buttonCount)
                }
                buttonCount++
            }
        }
        val buttonPositions = IntArray(showActionsInCompactView.size)
        for (i in buttonPositions.indices) {
            if (i < 3) {
                buttonPositions[i] = showActionsInCompactView[i]
            }
        }
        val mediaStyle = MediaStyle()
        // Links the notification to the media session, so the system can show the session's
        // playback controls and state.
        mediaStyle.setMediaSession(MediaSessionHandler.getSessionToken())
        mediaStyle.setShowActionsInCompactView(*buttonPositions)
        builder.setStyle(mediaStyle)
        return builder.build()
    }

    /**
     * Every action uses request code 123. Their intents still differ in action string, so each
     * button gets its own PendingIntent. Label and icon come from url and bitrate.
     */
    private fun buildActionButton(
        context: Context?,
        mediaButtonItem: SourceInfo
    ): NotificationCompat.Action {
        // The action is the player class name followed by the button's action suffix
        val intent = Intent(
            "${config.playerClass.name}${mediaButtonItem.mimeType}",
            null,
            context,
            config.playerClass
        )
        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set
        // there.
        val pendingIntent = PendingIntent.getService(
            context, 123, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        return NotificationCompat.Action.Builder(mediaButtonItem.bitrate, mediaButtonItem.url, pendingIntent).build()
    }

    /**
     * Falls back to the default notification color when accentColor is null or toColor yields
     * null.
     */
    private fun resolveColor(accentColor: String?): Int {
        return accentColor?.toColor()
            ?: ContextCompat.getColor(config.context, R.color.default_notification_color)
    }

    /**
     * stopForeground(false) ends foreground status but leaves the notification shown, and notify
     * then updates it under the same id.
     */
    private fun showNotification(foreground: Boolean, notification: Notification) {
        if (foreground) {
            config.context.startForeground(notificationId, notification)
        } else {
            config.context.stopForeground(false)
            notificationManager.notify(notificationId, notification)
        }
    }

    /**
     * stopForeground(true) also removes the foreground notification before the id is cancelled.
     */
    fun cancel(notificationId: Int) {
        logDebug(this, "cancel $notificationId")
        config.context.stopForeground(true)
        notificationManager.cancel(notificationId)
    }

    /**
     * With keepAlive set, a paused or stopped detail is posted as an ordinary notification; every
     * other case starts or keeps the foreground service.
     */
    fun postNotification(detail: NotificationData) {
        logInfo(this, "postNotification $detail")
        val notification = buildNotification(detail)
        if (config.keepAlive && state.isPausedOrStopped(detail.playbackState)) {
            showNotification(false, notification)
        } else {
            showNotification(true, notification)
        }
    }

    fun postForeground(detail: NotificationData) {
        showNotification(true, buildNotification(detail))
    }

    fun release() {}

    companion object {
        const val NOTIFICATION_ID = 12345678
    }

    /**
     * Runs after the property initializers above, so notificationManager is ready. Without an
     * activityClass, no tap intent is set.
     */
    init {
        cancel(NOTIFICATION_ID)
        config.activityClass?.let {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE else 0
            val contentIntent = Intent(config.context, it)
            this.contentIntent =
                PendingIntent.getActivity(config.context, 0, contentIntent, flags)
        }
    }
}
