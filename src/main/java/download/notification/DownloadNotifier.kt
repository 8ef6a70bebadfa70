/*
 * Builds and posts the download notifications through the system NotificationManager. One summary
 * notification under NOTIFICATION_ID serves as the foreground notification and the completed view.
 * Each request gets its own progress notification under NOTIFICATION_ID plus the request id, with
 * a cancel action aimed at DownloadService. On Android O and later, both paths create the channel
 * whose id and name are the app name before building. Progress posts and cancels are queued on the
 * main looper.
 */
package download.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.download.model.DownloadDetail
import download.DownloadRequest
import app.download2.DownloadIcons
import app.download2.ToastMessages
import app.util.log.logDebug
import com.renvolia.framework.download.DownloadService
import drawable.BitmapFileSaver

/**
 * The summary uses this id. Request notifications use this value plus the request id, so request 5
 * is posted as 116.
 */
const val NOTIFICATION_ID = 111

/**
 * A class to construct and post notifications to the user when downloads occurs.
 */
@SuppressLint("NewApi")
class DownloadNotifier(private val config: NotificationConfig) {

    /**
     * Per-request notify calls go through this handler, so they run on the main thread in the
     * order they were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var notificationManager: NotificationManager =
        (config.service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .apply {
                // Clears any summary notification still showing from an earlier notifier.
                cancel(NOTIFICATION_ID)
            }

    private fun createCancelAction(
        service: Service,
        requestId: Int
    ): NotificationCompat.Action {
        // The request id in the action makes each request's Intent distinct. PendingIntent
        // matching ignores extras and the request code is fixed, so identical actions would share
        // one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the earlier request id.
        val intent = Intent(
            DownloadService::class.java.name + ".action.CANCEL_DOWNLOAD.$requestId",
            null,
            service,
            DownloadService::class.java
        )
        intent.putExtra("request_id", requestId)
        // Android 12 (S) and later require a mutability flag, so FLAG_IMMUTABLE is added only
        // there.
        val pendingIntent = PendingIntent.getService(
            service,
            123,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Action.Builder(DownloadIcons.cancelIcon, service.getString(ToastMessages.cancelLabel), pendingIntent).build()
    }

    /**
     * Creates the silent channel as well as building the summary.
     */
    private fun createNotificationBuilder(
        context: Context,
        requestsInProgress: List<DownloadRequest?>,
        timestamp: Long
    ): NotificationCompat.Builder? {
        val notificationId = context.getString(ToastMessages.appName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                notificationId,
                notificationId, NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = notificationId
            // Set before createChannel, so the channel is registered with high importance.
            notificationChannel.importance = NotificationManagerCompat.IMPORTANCE_HIGH
            notificationChannel.setSound(null, null)
            createChannel(notificationChannel)

        }
        // Counts every list entry, including nulls. For example, three entries give "3 " followed
        // by the downloads label.
        val text =
            "${requestsInProgress.size} ${context.getString(ToastMessages.downloadsLabel)}"
        val bigStyle = NotificationCompat.BigTextStyle()
        bigStyle.bigText(text)
        // On N and later, the summary joins the same "download_manager" group as the per-request
        // notifications and shows its text through the big text style. Below N, title and text are
        // set directly and no group key is given.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder(context, notificationId)
                .setSmallIcon(DownloadIcons.smallIcon)
                .apply {
                    setWhen(timestamp)
                    setStyle(bigStyle)
                }
                .setGroup("download_manager")
                .setGroupSummary(true)
        } else {
            NotificationCompat.Builder(context, notificationId)
                .setSmallIcon(DownloadIcons.smallIcon)
                .setContentTitle(context.getString(ToastMessages.appName))
                .setContentText(text)
                .setWhen(timestamp)
                .setGroupSummary(true)
        }
    }

    /**
     * The id is passed as given; callers supply the offset per-request id.
     */
    private fun postNotification(
        requestId: Int,
        builder: NotificationCompat.Builder
    ) {
        logDebug(this, "notify $requestId")
        notificationManager.notify(
            requestId,
            builder.build()
        )
    }

    /**
     * The log shows the offset id, which is the id that cancelNotification removes.
     */
    fun cancel(requestId: Int) {
        logDebug(this, "cancel ${NOTIFICATION_ID + requestId}")
        // Queued on the main looper behind any pending progress posts. An update already queued
        // for this id runs first, so it cannot bring the notification back after the cancel.
        Handler(config.service.mainLooper).post {
            cancelNotification(requestId)
        }
    }

    /**
     * Only logs; posted notifications stay as they are.
     */
    fun clearDown() {
        logDebug(this, "clearDown")
    }

    fun createChannel(notificationChannel: NotificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun cancelNotification(requestId: Int) {
        notificationManager.cancel(NOTIFICATION_ID + requestId)
    }

    /**
     * Recreating a channel with an existing id only updates its name and description, so the first
     * call to create it fixes its sound and badge settings.
     */
    fun updateProgress(downloadDetails: DownloadDetail) {

        val notificationId = config.service.getString(ToastMessages.appName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                notificationId,
                notificationId, NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = notificationId
            notificationChannel.setSound(null, null)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // 72dp converted to pixels. At density 2.0 this gives 144, and toInt drops any fraction.
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            72f,
            config.service.resources.displayMetrics
        )

        // A cached bitmap is scaled to a square of that size.
        var largeIcon = downloadDetails.bitmap?.let {
            BitmapFileSaver.scaleBitmap(
                it,
                iconSize.toInt(),
                iconSize.toInt()
            )
        }

        // Fall back to a plain white icon when no image is available
        if (largeIcon == null) {
            // This can still leave the icon null if no color bitmap is returned.
            largeIcon = BitmapFileSaver.createColorBitmap(
                android.R.color.white,
                config.service
            )?.let {
                BitmapFileSaver.scaleBitmap(
                    it,
                    iconSize.toInt(),
                    iconSize.toInt()
                )
            }
        }

        // Ongoing, alerts only once and shows determinate progress out of 100, so repeated updates
        // refresh quietly in place.
        val builder =
            NotificationCompat.Builder(config.service, notificationId)
                .setSubText(downloadDetails.title ?: "")
                .setContentTitle(downloadDetails.text ?: "")
                .setOngoing(true)
                .setWhen(downloadDetails.timestamp)
                .setShowWhen(false)
                .setGroup("download_manager")
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setProgress(100, downloadDetails.progress, false)
                .setContentText(downloadDetails.subText ?: "")
                .setSmallIcon(DownloadIcons.smallIcon)
                .addAction(
                    createCancelAction(
                        config.service,
                        downloadDetails.id
                    )
                )

        // A null or recycled bitmap is left out, and the notification posts with no large icon.
        if (largeIcon != null && !largeIcon.isRecycled) {
            builder.setLargeIcon(largeIcon)
        }

        // For example, request id 7 gives 118, the same id that cancel(7) removes.
        val notificationId2 = NOTIFICATION_ID + downloadDetails.id
        // Built and posted on the main thread, in the same queue that cancel uses.
        mainHandler.post {
            postNotification(notificationId2, builder)
        }

    }

    /**
     * Uses NOTIFICATION_ID, so the foreground notification is the same one showCompleted later
     * replaces. Returns false only when no builder is produced.
     */
    fun startForeground(
        service: Service,
        requestsInProgress: List<DownloadRequest?>,
        timestamp: Long
    ): Boolean {

        val builder = createNotificationBuilder(service, requestsInProgress, timestamp)

        if (builder == null) return false

        service.startForeground(
            NOTIFICATION_ID,
            builder.build()
        )
        return true

    }

    /**
     * Posting under the foreground id replaces the content of the foreground notification rather
     * than adding a second one.
     */
    fun showCompleted(context: Context, requestsInProgress: List<DownloadRequest?>, timestamp: Long) {
        val builder = createNotificationBuilder(context, requestsInProgress, timestamp)
        if (builder == null) return

        notificationManager.notify(
            NOTIFICATION_ID,
            builder.build()
        )
    }
}
