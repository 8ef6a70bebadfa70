/*
 * Turns incoming push messages into system notifications, deferring feed-type messages to
 * background work. handleNotification routes by the data's "type" value. Messages without data or
 * type, and "web" ones, are shown at once. "rss" ones are copied into WorkManager input data and
 * enqueued as this worker. startWork runs runJob, which reads that input back and asks
 * NewsFeedRepo to start the feed; its callback records the pending topic and posts the
 * notification before completing the future with success. Every notification shares one channel
 * and one notification id.
 */
package com.renvolia.templateapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.renvolia.templateapp.core.news.NewsFeedRepo
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logInfo
import app.push.TopicManager
import app.bootstrap.AppBootstrap
import app.bootstrap.DrawableResources
import bootstrap.R
import java.util.concurrent.TimeUnit

class PushResolverWorker(appContext: Context, params: WorkerParameters) :
    ListenableWorker(appContext, params) {

    override fun onStopped() {
    }

    override fun startWork(): ListenableFuture<Result> {
        logDebug("startWork")
        // getFuture calls the lambda right away, and the returned future stays pending until
        // runJob sets the completer, which may happen later from the repository callback.
        return CallbackToFutureAdapter.getFuture { completer -> runJob(completer) }
    }

    // The completer is set once the job has posted its notification, or has nothing to post.
    private fun runJob(completer: CallbackToFutureAdapter.Completer<Result>) {
        val inputData = inputData
        // A missing tag becomes an empty string, which never matches the job type, so such work
        // ends in failure at the bottom.
        val jobType = inputData.getString(WORKER_JOB_TAG) ?: ""
        logInfo("Processing Job : $inputData")

        if (jobType == WORKER_JOB_TYPE_PUSH_FEED) {
            val type = inputData.getString("type")
            val title = inputData.getString("title") ?: ""
            val body = inputData.getString("body") ?: ""
            if (type == "rss") {
                val prefs = AppBootstrap.components?.preferences
                // If components or preferences are null, stationId is null and the parameter check
                // below fails; a stored empty string still passes it.
                val stationId = prefs?.getString("current_station_id", "")
                val feedUrl = inputData.getString("feedUrl")
                val articleId = inputData.getString("itemId")
                logDebug("stationId = $stationId, articleId = $articleId, feedUrl = $feedUrl")
                if (stationId != null && articleId != null && feedUrl != null) {
                    logInfo("Starting Notification RSS Feed...")
                    // A null topic key skips the feed start and falls through to failure without
                    // logging anything.
                    val topicKey = TopicManager.fromWorkData(inputData)
                    if (topicKey != null) {
                        // Success is set only inside this callback, so the work stays running
                        // until the repository invokes it; when no context is available the
                        // notification is skipped but success is still set.
                        NewsFeedRepo.startRSSFeedFromNotification(topicKey.key, stationId, feedUrl) {
                            TopicManager.setPendingNotification(topicKey)
                            AppBootstrap.components?.context?.let { context ->
                                postNotification(context, title, body)
                            }
                            completer.set(Result.success())
                        }
                        // Returning here keeps the failure below from being set on the completer
                        // while the feed start is still pending.
                        return
                    }
                } else {
                    logError("Incorrect parameters for notification feature type $type")
                }
            }
        }
        // Reached for a wrong job tag, a type other than "rss", missing parameters or a null topic
        // key.
        completer.set(Result.failure())
    }

    companion object {
        const val WORKER_JOB_TAG = "worker_job_title"

        const val WORKER_JOB_TYPE_PUSH_FEED = "PushDeeplinkFeedWorker"

        /**
         * Any type other than null, "rss" or "web" posts nothing and enqueues nothing.
         */
        fun handleNotification(
            context: Context,
            notificationTitle: String?,
            notificationBody: String?,
            data: HashMap<String, String>?
        ) {
            if (data == null) {
                postNotification(context, notificationTitle, notificationBody)
                return
            }
            val type = data["type"]

            if (type == null) {
                postNotification(context, notificationTitle, notificationBody)
            } else if (type == "rss") {
                enqueueRssWork(notificationTitle, notificationBody, data)
            } else if (type == "web") {
                // For "web" the topic is stored as pending before the notification is shown; a
                // null key still shows it.
                val topicKey = TopicManager.fromMap(data)
                if (topicKey != null) TopicManager.setPendingNotification(topicKey)
                postNotification(context, notificationTitle, notificationBody)
            }
        }

        private fun enqueueRssWork(notificationTitle: String?, notificationBody: String?, data: HashMap<String, String>) {

            // The copy keeps every data entry, but data keys equal to the tag, "title" or "body"
            // are overwritten by the values set next, with a null title or body becoming an empty
            // string.
            val params = data.toMutableMap()
            params[WORKER_JOB_TAG] = WORKER_JOB_TYPE_PUSH_FEED
            params["title"] = notificationTitle ?: ""
            params["body"] = notificationBody ?: ""

            val builder = androidx.work.Data.Builder()
            params.forEach { builder.putString(it.key, it.value) }
            val paramsData = builder.build()

            val work =
                OneTimeWorkRequest
                    .Builder(PushResolverWorker::class.java)
                    .setInputData(paramsData)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                    .build()

            // With no components or context the request is dropped silently.
            AppBootstrap.components?.context?.let { WorkManager.getInstance(it).enqueue(work) }
        }

        private fun postNotification(context: Context, title: String?, message: String?) {
            logDebug("Show notification : title - $title, body - $message")

            val notifyIntent = Bundle()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.putExtras(notifyIntent)
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // makes a tap open the launch activity in a fresh task.
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all
            // notifications, updating it each time; FLAG_IMMUTABLE is required for PendingIntents
            // on Android 12 and above.
            val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The package name is the single channel id; on API 26 and above the channel must
            // exist before notify, and creating an existing id again keeps the importance the user
            // set.
            val channelId = context.packageName
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        channelId,
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                channel.description = "General notifications"
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.enableVibration(true)
                channel.enableLights(true)
                notificationManager.createNotificationChannel(channel)
            }

            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(DrawableResources.DRAWABLE_NOTIFICATION)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setContentIntent(contentIntent)

            // Fixed id 0 makes each new notification replace the one still showing.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }
}
