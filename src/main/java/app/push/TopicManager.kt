package app.push

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.work.Data
import app.bootstrap.AppBootstrap
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import com.google.firebase.messaging.FirebaseMessaging
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.service.TAFirebaseMessagingService

@Suppress("unused")
object TopicManager {

    private var appSettings: SharedPreferences? = null

    // Set on init()
    var notificationSettings: SharedPreferences? = null
        private set

    // All available topics (area topic and feed topics)
    private var topics = ArrayList<Topic>()

    // Only feed topics
    private var feedTopics = ArrayList<Topic>()

    // Pending notification data used to deep link on push notification received
    private var pendingNotification: PendingNotificationData? = null

    /**
     * Method to initialise TopicManager.
     */
    fun init(context: Context, appSettings: SharedPreferences) {
        this.notificationSettings = context.getSharedPreferences( 
            "notification_settings", Context.MODE_PRIVATE)

        // appSettings must be set before isPushEnabled is checked below, or the check returns
        // false and the app topic is skipped.
        this.appSettings = appSettings

        if (hasMessagingService() && isPushEnabled()) {
            // Saved as a preference, so the app topic is also resubscribed by
            // restoreSubscriptions.
            subscribeToTopic(getAppTopic(), true)
        }
    }

    /**
     * Update the available Firebase topics.
     */
    fun updateTopics(area: Startup.Area?, features: List<Startup.Station.Feature>) {
        // The lists are replaced, not cleared, so callers holding the old list from
        // getFeedTopicsList keep the old Topic objects.
        topics = ArrayList()

        // Add Area/Station Topic
        area?.firebaseTopicId?.let { firebaseId ->
            if (firebaseId.isNotEmpty()) {
                // The initial state comes from the stored preference, not from Firebase.
                Topic(firebaseId, area.name, isTopicSubscribed(firebaseId)).apply {
                    subscribed.addOnPropertyChangedCallback(TopicListener(this))

                    topics.add(this)
                }
            }
        }

        // Add Feed Topics that are not null or empty
        feedTopics = ArrayList()
        // collectTopicFeeds already drops feeds with a null or empty id, so the check below never
        // filters anything.
        collectTopicFeeds(features).let { list ->
            list.forEach { feed ->
                feed.firebaseTopicId?.let { firebaseId ->
                    if (firebaseId.isNotEmpty()) {
                        Topic(firebaseId, feed.title, isTopicSubscribed(firebaseId)).apply {
                            subscribed.addOnPropertyChangedCallback(TopicListener(this))

                            topics.add(this)
                            feedTopics.add(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to restore the locally stored notification subscriptions.
     */
    fun restoreSubscriptions() {
        logDebug(this@TopicManager, "restoreNotificationSubscriptions")

        // Nothing is done when the store is empty or notificationSettings is still null.
        notificationSettings?.all?.entries?.let { entries ->
            if (entries.isEmpty()) {
                return
            }

            // Loop through all stored topic preferences
            for (entry in entries) {
                val topic = entry.key

                // If topic saved as enabled subscribe to it again
                if (topic != null && notificationSettings?.getBoolean(topic, false) == true) {
                    // The preference is already stored as true, so it is not written again.
                    subscribeToTopic(topic, false)
                }
            }
        }
    }

    /**
     * Unsubscribe from all topics stored as enabled, the stored topic preferences are kept.
     */
    fun unsubscribeAllTopics() {
        logDebug(this@TopicManager, "unsubscribeFromAllTopics")

        notificationSettings?.all?.entries?.let { entries ->
            if (entries.isEmpty()) {
                return
            }

            // Loop through all stored topic preferences
            for (entry in entries) {
                val topic = entry.key

                // If topic saved as enabled unsubscribe from it
                if (topic != null && notificationSettings?.getBoolean(topic, false) == true) {
                    // saveTopic is false so the stored preferences stay true, and
                    // restoreSubscriptions can subscribe to them again when push is re-enabled.
                    unsubscribeFromTopic(topic, false)
                }
            }
        }
    }

    /**
     * Subscribe to given Firebase topic, postponed while push notifications are disabled.
     */
    fun subscribeToTopic(topic: String, saveTopic: Boolean, callback: ResultCallback? = null) {
        try {
            logInfo(this@TopicManager, "Attempting to subscribe to $topic...")

            if (isPushEnabled()) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener { task ->
                        var message = "Successfully subscribed to $topic"

                        // On failure the preference is left unchanged, so the stored state only
                        // follows successful subscribes.
                        if (!task.isSuccessful) {
                            message = "Failed to subscribe to $topic"
                        } else {
                            if (saveTopic) {
                                saveTopicPreference(topic, true)
                            }
                        }

                        callback?.onResult(task.isSuccessful)
                        logInfo(this@TopicManager, message)
                    }
            } else {
                // While push is disabled, only the preference is stored and the callback reports
                // success. The toggle keeps its new state, and the Firebase subscribe happens
                // later in restoreSubscriptions.
                logDebug(this@TopicManager, "Push notifications are disabled, firebase subscription to $topic postponed until re-enabled")

                if (saveTopic) {
                    saveTopicPreference(topic, true)
                }

                callback?.onResult(true)
            }
        } catch (ex: Exception) {
            logErrorWithThrowable(this@TopicManager, ex, "There was a problem subscribing to $topic")
        }
    }

    /**
     * Unsubscribe from given Firebase topic.
     */
    fun unsubscribeFromTopic(topic: String, saveTopic: Boolean, callback: ResultCallback? = null) {
        try {
            logInfo(this@TopicManager, "Attempting to unsubscribe from $topic...")

            // Unlike subscribing, this call is not gated on isPushEnabled. It always goes to
            // Firebase.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener { task ->
                    var info = "Successfully unsubscribed from $topic"

                    // On failure the stored preference is left unchanged.
                    if (!task.isSuccessful) {
                        info = "Failed to unsubscribe from $topic"
                    } else {
                        if (saveTopic) {
                            saveTopicPreference(topic, false)
                        }
                    }

                    callback?.onResult(task.isSuccessful)
                    logDebug(this@TopicManager, info)
                }
        } catch (ex: Exception) {
            logErrorWithThrowable(this@TopicManager, ex, "There was a problem unsubscribing from $topic")
        }
    }

    /**
     * Clear any stored notification subscriptions.
     */
    fun clearTopicPreferences() {
        notificationSettings?.let { prefs ->
            prefs.edit().clear().apply()
        }
    }

    /**
     * Determines if the Firebase messaging service exists to receive notifications.
     */
    fun hasMessagingService(): Boolean {
        return AppBootstrap.components?.context?.let { context ->
            val messagingIntent = Intent(context, TAFirebaseMessagingService::class.java)
            val receiverDetails = context.packageManager?.queryIntentServices(messagingIntent, PackageManager.MATCH_DEFAULT_ONLY)

            // This return exits hasMessagingService directly. Without a context the result is
            // false.
            return receiverDetails?.isNotEmpty() ?: false
        } ?: false
    }

    /**
     *  Determines if the app's topic screen View has been shown at least once.
     */
    @Suppress("IfThenToElvis")
    fun hasShownTopicScreen(): Boolean {
        // Before init() this is always false.
        return if (appSettings == null) false
                    else appSettings?.getBoolean("have_shown_topic_screen", false) == true
    }

    /**
     * Determines if the app's topic screen View should be shown, it is shown only when enabled in the
     * push notification config and if it has not been shown previously.
     *
     * @return true if the topic screen should be shown
     */
    fun shouldShowTopicScreen(): Boolean {
        // A missing config counts as not showing the screen.
        return ((AppCore.pushNotificationConfig?.displayPushTopicsScreen ?: false)
                    && !hasShownTopicScreen())
    }

    /**
     * Flag as topic screen being shown at least once in the app's lifetime.
     */
    fun markTopicScreenShown() {
        appSettings?.edit()?.apply {
            putBoolean("have_shown_topic_screen", true)
        }?.apply()
    }

    /**
     * Determines if we are enabled/registered for push notifications
     */
    fun isPushEnabled(): Boolean {
        // A missing key counts as enabled, but before init() has set appSettings the result is
        // false. Subscriptions made before init are therefore postponed, not sent.
        return appSettings?.getBoolean("push_notifications_enabled", true) ?: false
    }

    /**
     * Sets whether we are enabled/registered for push notifications
     */
    fun setPushEnabled(enabled: Boolean) {
        // If push settings already as set don't waste time
        if (isPushEnabled() && enabled
            || !isPushEnabled() && !enabled) return

        // Persist push registered setting
        appSettings?.edit()?.apply {
            // The new value must be written before restoreSubscriptions runs, because
            // subscribeToTopic checks isPushEnabled. apply() updates the in-memory value at once,
            // so the check sees the new state.
            putBoolean("push_notifications_enabled", enabled)
        }?.apply()

        // Unsubscribe from topics
        if (!enabled) {
            unsubscribeAllTopics()
        }
        // Restore topic subscriptions if enabled
        else {
            restoreSubscriptions()
        }
    }

    /**
     * Save push notification topic preference for later re-subscription via restoreSubscriptions
     */
    private fun saveTopicPreference(topic: String, subscribed: Boolean) {
        notificationSettings?.let { prefs ->
            prefs.edit().apply {
                putBoolean(topic, subscribed)
            }.apply()
        }
        // The lists may have been replaced since the toggled Topic was made (updateTopics): their
        // Topic for this id shows the stored state too.
        topics.filter { it.topicId == topic }.forEach { it.subscribed.set(subscribed) }
    }

    /**
     * Whether the specified topic is stored as subscribed.
     */
    fun isTopicSubscribed(topic: String): Boolean {
        return notificationSettings?.getBoolean(topic, false) ?: false
    }

    /**
     * Set pending notification data used to deep link on push notification received
     */
    fun setPendingNotification(notificationData: PendingNotificationData) {
        pendingNotification = notificationData
    }

    /**
     * Get pending notification data, for deep linking on push notification received.
     */
    fun getPendingNotification(): PendingNotificationData? {
        return pendingNotification
    }

    /**
     * Clear pending notification data
     */
    fun resetPendingNotification() {
        pendingNotification = null
    }

    /**
     * Clear pending notification data only if equal to argument
     *
     * @param notification data to compare and delete
     */
    fun clearPendingNotificationIfEqual(notification: PendingNotificationData) {
        // This compares identity, so a different instance with equal fields does not clear the
        // pending data.
        if (notification === pendingNotification) {
            pendingNotification = null
        }
    }

    /**
     * Get App Topic, set using package and operating system e.g com.example.app_android
     *
     * @return topic id
     */
    fun getAppTopic(): String {
        // Example: package "com.example.app" gives "com.example.app_android". Without a context it
        // gives "null_android".
        return "${AppBootstrap.components?.context?.packageName}_android"
    }

    /**
     * Return Feed Topics that are not null or empty
     */
    fun getFeedTopicsList(): ArrayList<Topic> {
        return feedTopics
    }

    /**
     * Collects Feed items that have a Firebase topic id from the passed in features.
     */
    private fun collectTopicFeeds(features: List<Startup.Station.Feature>) : List<Startup.Station.Feed> {
        val list = ArrayList<Startup.Station.Feed>()

        features.forEach { feature ->
            feature.feeds?.let { feeds ->
                if (feeds.isNotEmpty()) {
                    feeds.forEach { feed ->
                        feed.firebaseTopicId?.let { firebaseId ->
                            if (firebaseId.isNotEmpty()) {
                                list.add(feed)
                            }
                        }
                    }
                }
            }
        }

        return list
    }

    /**
     * Create a PendingNotificationData object from the data contained in a push messages data bundles data
     *
     * @param dataBundles A collection of key/value data pairs
     * @return Pending notification data object for rss or web types, otherwise null
     */
    fun fromBundle(dataBundles: Bundle): PendingNotificationData? {
        // Only "rss" and "web" types produce data. A missing or other type returns null.
        val pendingType = dataBundles.getString("type")

        return if (pendingType == "rss") {
            // rss uses feedUrl and itemId. web uses url only.
            PendingNotificationData(pendingType, dataBundles.getString("feedUrl"), dataBundles.getString("itemId"))
        } else if (pendingType == "web") {
            PendingNotificationData(pendingType, dataBundles.getString("url"), null)
        } else null
    }

    /**
     * Create a PendingNotificationData object from the data contained in a push messages data map
     *
     * @param dataMap A collection of key/value data pairs
     * @return Pending notification data object for rss or web types, otherwise null
     */
    fun fromMap(dataMap: HashMap<String, String>): PendingNotificationData? {
        // Same mapping as fromBundle, read from a string map.
        val pendingType = dataMap["type"]

        return if (pendingType == "rss") {
            PendingNotificationData(pendingType, dataMap["feedUrl"], dataMap["itemId"])
        } else if (pendingType == "web") {
            PendingNotificationData(pendingType, dataMap["url"], null)
        } else null
    }

    /**
     * Create a PendingNotificationData object from the data contained in work manager data
     *
     * @param dataData A collection of key/value data pairs
     * @return Pending notification data object for rss or web types, otherwise null
     */
    fun fromWorkData(dataData: Data): PendingNotificationData? {
        // Same mapping as fromBundle, read from WorkManager Data.
        val pendingType = dataData.getString("type")

        return if (pendingType == "rss") {
            PendingNotificationData(pendingType, dataData.getString("feedUrl"), dataData.getString("itemId"))
        } else if (pendingType == "web") {
            PendingNotificationData(pendingType, dataData.getString("url"), null)
        } else null
    }

    /**
     * Result callback interface for Firebase (un)subscribe action
     */
    interface ResultCallback {
        /**
         * Callback to indicate the success or failure of the Firebase (un)subscribe action
         *
         * @param success True if the (un)subscribe action was successful, otherwise false
         */
        fun onResult(success: Boolean)
    }

    /**
     * A topic shown to the user. Changes to subscribed are sent to Firebase through TopicListener.
     */
    class Topic(
        val topicId: String,
        val title: String?,
        isSubscribed: Boolean) {

        val subscribed = ObservableField(isSubscribed)
    }

    /**
     * Sends Firebase subscribe or unsubscribe requests when a Topic's subscribed value changes. On
     * failure it reverts the value.
     */
    class TopicListener(private val topic: Topic?): Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(sender: Observable, i: Int) {
            topic?.let { topic ->
                if (topic.subscribed.get() == true) {
                    subscribeToTopic(topic.topicId, true, object : ResultCallback {
                        override fun onResult(success: Boolean) {
                            if (!success) {
                                // The listener is detached while the toggle is reverted, so the
                                // reverting set(false) does not fire onPropertyChanged and start
                                // an unsubscribe. It is re-attached right after, so later user
                                // changes are still handled.
                                topic.subscribed.removeOnPropertyChangedCallback(this@TopicListener)
                                topic.subscribed.set(false)
                                topic.subscribed.addOnPropertyChangedCallback(this@TopicListener)
                            }
                        }
                    })
                } else {
                    unsubscribeFromTopic(topic.topicId, true, object : ResultCallback {
                        override fun onResult(success: Boolean) {
                            if (!success) {
                                // Same detach and revert as the subscribe branch, so set(true)
                                // does not trigger a new subscribe request.
                                topic.subscribed.removeOnPropertyChangedCallback(this@TopicListener)
                                topic.subscribed.set(true)
                                topic.subscribed.addOnPropertyChangedCallback(this@TopicListener)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Deep link data taken from a push message. For "rss" it also builds a Feed and a Feature to
     * open it.
     */
    class PendingNotificationData(
        val type: String,
        val url: String?,
        val itemId: String?
    ) {
        var feed: Startup.Station.Feed? = null
            private set

        var feature: Startup.Station.Feature? = null
            private set

        val key = "{${url}}-{${itemId}}"

        init {
            if (type == "rss") {
                this.feed = Startup.Station.Feed().apply {
                    this@PendingNotificationData.key.let { it ->
                        this@apply.id = it
                    }
                }

                // The Feature gets the same id as the Feed and is marked as a native RSS view.
                this.feature = Startup.Station.Feature().apply {
                    this@PendingNotificationData.key.let { it ->
                        this@apply.id = it
                    }
                    this@apply.type = Startup.FeatureType.RSS
                    this@apply.useNativeView = true

                    if (this@PendingNotificationData.feed != null) {
                        // feed was assigned just above, so it is non-null here. The add is skipped
                        // if the new Feature has no feeds list.
                        this.feeds?.add(this@PendingNotificationData.feed!!)
                    }
                }
            }
        }
    }
}
