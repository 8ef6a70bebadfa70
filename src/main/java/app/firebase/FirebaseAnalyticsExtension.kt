/*
 * setupSdk must run before send: it builds the FirebaseAnalytics instance from the context held by
 * FirebaseAnalyticsHelper, and until it does, or when no context is held, send drops each event.
 * send copies the mapped string parameters into a Bundle and logs them under the given event name.
 */
package app.firebase

import android.os.Bundle
import app.events.AnalyticsEvent.EventType
import app.events.AnalyticsEvent.PlaceHolder
import app.events.BaseEventProvider
import com.google.firebase.analytics.FirebaseAnalytics
import ke.FirebaseAnalyticsHelper

/**
 * Sends each analytics event to Firebase Analytics under its mapped name, with the mapped
 * parameters as the event's parameters.
 */
class FirebaseAnalyticsExtension : BaseEventProvider<FirebaseExtensionSingleton>() {

    /**
     * Null until setupSdk finds a context.
     */
    private var analytics: FirebaseAnalytics? = null

    fun setupSdk(config: FirebaseExtensionSingleton) {
        // A null at any step, no reference or a cleared one, leaves analytics null.
        analytics = FirebaseAnalyticsHelper.contextRef?.get()?.let { FirebaseAnalytics.getInstance(it) }
    }

    override fun send(
        eventName: String,
        eventType: EventType,
        values: HashMap<PlaceHolder, String>,
        mappedParams: HashMap<String, String>,
    ) {
        // Every value goes in as a string; an empty map gives an empty Bundle.
        val bundle = Bundle().apply { mappedParams.forEach { (key, value) -> putString(key, value) } }
        // With analytics still null the event is dropped without error.
        analytics?.logEvent(eventName, bundle)
    }

    /**
     * The key this provider is known by.
     */
    override val name: String
        get() = "firebase"
}
