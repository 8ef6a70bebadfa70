/*
 * Forwards analytics events to the mobile Analytics SDK. Page views are sent with trackState under
 * their screen name, and every other event type with trackAction under the event name, both
 * carrying the mapped parameters. SDK setup runs through updateConfig, which reads the context
 * from adobe.ContextHolder, so ContextHolder.init must run before it, or the lateinit read throws.
 */
package adobe

import app.events.AnalyticsEvent.DefaultEventType
import app.events.AnalyticsEvent.DefaultPlaceHolder
import app.events.AnalyticsEvent.EventType
import app.events.AnalyticsEvent.PlaceHolder
import app.events.BaseEventProvider
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config

internal class AdobeAnalyticsExtension
internal constructor() : BaseEventProvider<AdobeExtensionSingleton>() {

    init {

        AdobeExtensionSingleton.getInstance()
    }

    private fun setupSdk(config: AdobeExtensionSingleton) {

        Config.setContext(ContextHolder.contextRef.get())
        Config.setDebugLogging(true)

        Config.registerAdobeDataCallback { state, m ->
            state?.ordinal
        }
    }

    override fun send(
        eventName: String,
        eventType: EventType,
        values: HashMap<PlaceHolder, String>,
        mappedParams: HashMap<String, String>,
    ) {

        if (eventType === DefaultEventType.PAGE_VIEW) {
            // A page view with no SCREEN_NAME value is dropped entirely rather than sent as an
            // action.
            values[DefaultPlaceHolder.SCREEN_NAME]?.let {
                Analytics.trackState(it, HashMap<String, Any>(mappedParams))
            }
        } else {
            Analytics.trackAction(eventName, HashMap<String, Any>(mappedParams))
        }
    }

    internal fun updateConfig(config: AdobeExtensionSingleton) {
        setupSdk(config)
    }

    override val name: String
        get() = "adobe"
}
