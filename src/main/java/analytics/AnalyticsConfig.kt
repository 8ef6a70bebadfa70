package analytics

import app.events.AnalyticsEvent
import app.events.EventFilter
import app.events.EventListener
import app.events.EventProviderConfig
import app.events.EventSender
import app.lifecycle.LifecycleHost
import feed.FeedConfig

/**
 * Settings of [Analytics2]: the mapping feed, the senders events go to, page names by screen class,
 * parameters added to every provider, the lifecycle host whose screens are tracked, and the filter
 * and listener each event passes first.
 */
class AnalyticsConfig(
    mappingLoader: FeedConfig,
    senders: List<EventSender>,
    val pageNames: HashMap<Class<*>, String>,
    parameters: HashMap<String, String>,
    lifecycleManager: LifecycleHost?,
    matcher: EventFilter?,
    listener: EventListener?,
    val placeHolderValues: HashMap<AnalyticsEvent.PlaceHolder, String>? = null,
    val constantPlaceHolders: List<AnalyticsEvent.PlaceHolder> = emptyList()
) : EventProviderConfig() {
    val feedConfig = mappingLoader
    val eventSenders = senders
    val globalParameters = parameters
    val lifecycleHost = lifecycleManager
    val eventFilter = matcher
    val eventListener = listener
}
