/*
 * Turns app analytics events into the analytics library's user-experience active and inactive
 * notifications. setConfig stores the config and starts the library. Until that start completes,
 * the started flag makes the notifications and the label call do nothing. The start reads its
 * context from ContextHolder, so attach must run before setConfig.
 */
package analytics2

import app.events.AnalyticsEvent.DefaultEventType.PODCAST_START
import app.events.AnalyticsEvent.DefaultEventType.PODCAST_STOP
import app.events.AnalyticsEvent.DefaultEventType.STREAM_START
import app.events.AnalyticsEvent.DefaultEventType.STREAM_STOP
import app.events.AnalyticsEvent.EventType
import app.events.AnalyticsEvent.PlaceHolder
import app.events.BaseEventProvider
import app.util.log.logError
import app.util.log.logInfo
import com.comscore.Analytics
import com.comscore.PublisherConfiguration

class ComScoreTracker : BaseEventProvider<ComScoreConfig>() {

    private var config = ComScoreConfig.default
    override val name: String
        get() = "comScore"

    /**
     * Read afresh on each access: it is null once the weak reference is cleared, and it throws if
     * attach never ran.
     */
    private val context
        get() = ContextHolder.context.get()

    private var started = false

    private fun initialize(config: ComScoreConfig) {
        logInfo("init")
        // Returning here leaves started false, so notifications and the label stay disabled.
        if (config.publisherId.isEmpty()) {
            logError("Error initialising ComScore, publisherId cannot be empty")
            return
        }
        val comScoreConfig = PublisherConfiguration.Builder()
            .publisherId(config.publisherId).build()
        Analytics.getConfiguration().addClient(comScoreConfig)

        if (config.debugLogging) {
            Analytics.setLogLevel(30004)
        }
        Analytics.start(context)


        if (config.validationMode) {
            Analytics.getConfiguration().enableImplementationValidationMode()
        }
        Analytics.getConfiguration()
            .setUsagePropertiesAutoUpdateMode(20501)
        started = true
    }

    private fun onUxActive() {
        if (!started) {
            return
        }
        Analytics.notifyUxActive()
    }

    private fun onUxInactive() {
        if (!started) {
            return
        }
        Analytics.notifyUxInactive()
    }

    override fun send(
        eventName: String,
        eventType: EventType,
        values: HashMap<PlaceHolder, String>,
        mappedParams: HashMap<String, String>
    ) {

        // Inactive is checked first, so an event type listed in both config lists only reports
        // inactive.
        if (eventType == STREAM_STOP || eventType == PODCAST_STOP || config.uxInactiveEvents.contains(
                eventType
            )
        ) {
            onUxInactive()
        } else if (eventType == STREAM_START || eventType == PODCAST_START || config.uxActiveEvents.contains(
                eventType
            )
        ) {
            onUxActive()
        }
    }

    /**
     * Each call runs initialize again, which adds one more client to the library configuration.
     */
    public override fun setConfig(config: ComScoreConfig) {
        this.config = config
        initialize(config)
    }

    public fun markUcfrLabel() {
        if (!started) {
            return
        }
        Analytics.getConfiguration().setPersistentLabel("cs_ucfr", "1")
    }
}
