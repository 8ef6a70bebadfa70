/*
 * Collects analytics events, fills in their placeholder values (network, screen name) and forwards
 * them to each configured EventSender using an AnalyticsMap that a Feed loads asynchronously. init
 * must run first, because currentContext reads the lateinit context field. setConfig then
 * registers lifecycle listeners and starts loading the mapping, and any event tracked before a
 * mapping arrives is dropped. Resumed activities and fragments whose class resolves to a mapped
 * page become PAGE_VIEW events that go through the same track path. The object's config,
 * analyticsMap and placeholder maps are shared state that every call reads.
 */
package analytics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.build.getVersionName
import app.connectivity.getCarrierNameOf
import app.connectivity.getConnectionTypeOf
import app.events.AnalyticsEvent
import app.events.EventListener
import app.events.EventProvider
import app.events.EventSender
import app.lifecycle.LifecycleCallbacks
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import com.renvolia.framework.analytics.model.AnalyticsMap
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Analytics2 : EventProvider<AnalyticsConfig>(), LifecycleCallbacks {
    private var config: AnalyticsConfig? = null
    /**
     * Held weakly so the singleton does not keep the context alive; once it is collected,
     * currentContext is null and the network placeholders become empty strings.
     */
    private lateinit var context: WeakReference<Context>

    private val currentContext: Context?
        get() = context.get()

    /**
     * Null when there is no config or the class is not listed in pageNames.
     */
    private fun findScreenName(screenClass: Class<*>): String? =
        config?.pageNames?.get(screenClass)

    private var tracker: Feed? = null
    private var analyticsMap: AnalyticsMap? = null
    /**
     * Template copied into every new event; setConfig replaces it with one empty entry per
     * config.constantPlaceHolders item.
     */
    private var defaultParameters = HashMap<AnalyticsEvent.PlaceHolder, String>()
        .apply {
            AnalyticsEvent.DefaultPlaceHolder.values().forEach { this[it] = "" }
        }
    /**
     * Filled by init and read only in replacePlaceholders, so it affects provider global
     * parameters but never event-level placeholders.
     */
    private val constantParameters =
        HashMap<AnalyticsEvent.PlaceHolder, String>()

    /**
     * Applies global parameters to each provider and replaces their placeholders
     * @param map : [AnalyticsMap] : the mapping variables
     * @param globalParameters : [HashMap] of String,String : global parameters added to every provider
     */
    private fun applyProviderParameters(
        map: AnalyticsMap,
        globalParameters: HashMap<String, String>?
    ) {
        // Provider maps are changed in place; a provider with null globalParameters receives
        // nothing from putAll.
        map.providers?.forEach { provider ->
            if (globalParameters != null)
                provider.value.globalParameters?.putAll(globalParameters)
            // Constant placeholders are resolved here once per mapping load, while event-level
            // placeholders are resolved later in buildParameters.
            replacePlaceholders(provider.value.globalParameters)
        }
    }

    private fun getProvider(sender: EventSender, map: AnalyticsMap) =
        map.providers?.get(sender.name)

    /**
     * Replaces placeholders in the parameter values with the constant and configured placeholder values
     */
    private fun replacePlaceholders(parameters: HashMap<String, String>?) {
        if (parameters == null) return
        // Config values are added after the constants, so a config value for the same placeholder
        // overrides the constant one.
        val placeHolderValues = HashMap<AnalyticsEvent.PlaceHolder, String>()
            .apply {
                putAll(constantParameters)
                config?.placeHolderValues?.let { putAll(it) }
            }
        parameters.entries.forEach { parameter ->
            var value = parameter.value
            // Every occurrence of each placeholder name in the value is replaced, one placeholder
            // after another.
            placeHolderValues.forEach { placeHolderValue ->
                value = value.replace(placeHolderValue.key.placeHolderName, placeHolderValue.value)
            }
            parameter.setValue(value)
        }
    }

    private fun sendEvent(
        map: AnalyticsMap,
        e: AnalyticsEvent,
        eventSender: EventSender,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder, String>
    ) {
        // Nothing is sent unless the sender's provider has a mapping under the event type's
        // eventName.
        findEvent(eventSender, e.eventType, map)?.let { event ->
            getProvider(eventSender, map)?.let { provider ->
                // c. merge params with provider global
                val eventName = event.name ?: ""
                // A copy, so page parameters and properties added below never reach the provider's
                // stored map; when the provider has no globals this is null and those additions
                // are skipped.
                val globals = provider.globalParameters?.let { HashMap(it) }
                if (e.eventType == AnalyticsEvent.DefaultEventType.PAGE_VIEW) {
                    // screen page view track
                    val screenName =
                        placeHolders[AnalyticsEvent.DefaultPlaceHolder.SCREEN_NAME]
                    // Page parameters and event properties are written into a copy of the
                    // provider's map, so they apply to this event only.
                    e.eventClass?.let { getPage(it) }?.let { page ->
                        globals?.let { gp ->
                            page.parameters?.let { gp.putAll(it) }
                        }
                    }
                    // Properties are added after page parameters, so a property with the same key
                    // wins.
                    globals?.let { p -> p.putAll(e.properties) }
                    val params =
                        buildParameters(event, globals, placeHolders)
                    // Logs parameters built by a separate buildParameters call from the one whose
                    // result is passed to send.
                    logInfo(
                        this,
                        "Sending ${e.eventType} event :-\nName : $eventName\nScreen : $screenName\nProvider : ${eventSender.name}\nParameters : $params"
                    )
                } else {
                    globals?.let { p -> p.putAll(e.properties) }
                    val params =
                        buildParameters(event, globals, placeHolders)
                    logInfo(
                        this,
                        "Sending ${e.eventType} event :-\nName : $eventName\nProvider : ${eventSender.name}\nParameters : $params"
                    )
                }
                // d. send event to sender
                eventSender.send(
                    eventName,
                    e.eventType,
                    placeHolders,
                    buildParameters(event, globals, placeHolders)
                )
            }
        }
    }

    /**
     * Overwrites any carrier or connection type already on the event.
     */
    private fun addNetworkInfo(event: AnalyticsEvent) {
        event.placeHolders[AnalyticsEvent.DefaultPlaceHolder.NETWORK_CARRIER_NAME] =
            currentContext?.getCarrierNameOf ?: ""
        event.placeHolders[AnalyticsEvent.DefaultPlaceHolder.NETWORK_CONNECTION_TYPE] =
            currentContext?.getConnectionTypeOf ?: ""
    }

    /**
     * Builds the screen name from the page name and the placeholders and adds it to the placeholders
     */
    private fun addScreenName(
        screenClass: Class<*>?,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder, String>?
    ) {
        // Without a placeholder map there is nowhere to store the screen name, so the method
        // returns early.
        if (placeHolders == null) return

        // Stays empty when there is no class, no mapped page or no page name; SCREEN_NAME is still
        // written, so an empty value replaces any earlier one.
        var screenName = ""
        screenClass?.let {
            getPage(it)?.name?.let { gN ->
                screenName = gN
                // The page name's placeholders take the event's own values, including the network
                // values added just before in track.
                placeHolders.forEach { placeHolder ->
                    screenName =
                        screenName.replace(placeHolder.key.placeHolderName, placeHolder.value)
                }
            }
        }
        placeHolders[AnalyticsEvent.DefaultPlaceHolder.SCREEN_NAME] = screenName
    }

    /**
     * Event parameters override globals with the same key, then placeholders are substituted in
     * the values. Example: globals {a=1}, event parameters {a=2, b=P}, with P being a placeholder
     * name whose value is home, give {a=2, b=home}.
     */
    private fun buildParameters(
        event: AnalyticsMap.Provider.Event?,
        globalParameters: HashMap<String, String>?,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder, String>
    ): HashMap<String, String> {
        // With no mapped event the result is an empty map, whatever the globals hold.
        return event?.let {
            val parameters = globalParameters?.let { HashMap(it) } ?: HashMap()
            event.parameters?.let { parameters.putAll(it) }
            val phs = placeHolders.entries
            parameters.entries.forEach { pr ->
                phs.forEach { ph ->
                    pr.setValue(pr.value.replace(ph.key.placeHolderName, ph.value))
                }
            }
            // Copies the entries into a new map, so the returned map shares no entries with the
            // working copy.
            HashMap<String, String>().also { map ->
                parameters.entries.forEach { pr -> map[pr.key] = pr.value }
            }
        } ?: HashMap()
    }

    private fun findEvent(
        sender: EventSender,
        eventType: AnalyticsEvent.EventType,
        map: AnalyticsMap
    ): AnalyticsMap.Provider.Event? =
        getProvider(sender, map)?.eventMappings?.get(eventType.eventName)

    /**
     * A null screen name gives null without touching the map.
     */
    private fun findPage(screenName: String?, map: AnalyticsMap): AnalyticsMap.Page? =
        screenName?.let {
            map.screenNames?.get(screenName)
        }

    /**
     * Stores the context and sets the constant placeholder values
     */
    fun init(context: Context) {
        logInfo(this, "init")
        // Calling init again replaces the context and rewrites the constant placeholders.
        this.context = WeakReference(context)
        constantParameters[AnalyticsEvent.DefaultPlaceHolder.APP_NAME] =
            context.getString(R.string.app_name)
        // APP_NAME and VERSION_NUMBER come from the context's resources and package, while
        // PLATFORM is fixed.
        constantParameters[AnalyticsEvent.DefaultPlaceHolder.PLATFORM] = "android"
        constantParameters[AnalyticsEvent.DefaultPlaceHolder.VERSION_NUMBER] =
            context.getVersionName()
    }

    /**
     * Sets the config, registers the lifecycle listeners and starts loading the mapping feed.
     * Events are not sent until the mapping file is loaded.
     */
    fun setConfig(config: AnalyticsConfig) {
        // Registers this object with the lifecycle host for both activity and fragment callbacks.
        this.config = config
        // set lifecycles / backstack listener
        config.lifecycleHost?.addListener(this)
        config.lifecycleHost?.addFragmentListener(this)
        // setup tracker feed
        tracker = Feed(config.feedConfig)
        // placeholders requested from provider
        defaultParameters = HashMap<AnalyticsEvent.PlaceHolder, String>()
            .apply {
                // After this, new events carry only the config's constant placeholders, no longer
                // all DefaultPlaceHolder values.
                config.constantPlaceHolders.forEach { this[it] = "" }
            }
        // mapping feed
        CoroutineScope(Dispatchers.Main).launch {
            // consumeEach keeps reading the subscription, so each later successful result replaces
            // analyticsMap and applies the global parameters to it again.
            tracker
                ?.startFeedAsync(this)
                ?.let { source ->
                    val channel = source.openSubscription()
                    channel.consumeEach { result ->
                        if (result.success == true) {
                            logInfo(this@Analytics2, "Mapping file loaded successfully")
                            analyticsMap = result.data as AnalyticsMap?
                            analyticsMap?.let { applyProviderParameters(it, config.globalParameters)
                            }
                        } else {
                            // A failed result leaves any previously loaded map in place.
                            result.error?.let { logErrorWithThrowable(this@Analytics2,it, "Problem loading mapping file") } ?: run {
                                logError(this@Analytics2, "Problem loading mapping file")
                            }
                        }
                    }
                }
        }
    }

    /**
     * Each event gets its own copy of the defaults, so changing one event's placeholders does not
     * affect other events.
     */
    override fun newEvent(
        eventType: AnalyticsEvent.EventType, eventClass: Class<*>?
    ): AnalyticsEvent =
        AnalyticsEvent(eventType, eventClass)
            .also { it.placeHolders = HashMap(defaultParameters) }

    /**
     * The steps run in order: the listener sees network info but not yet the screen name, and any
     * placeholder it changes is used when the screen name is built. A null filter lets every event
     * through; only an explicit false drops it.
     */
    override fun track(event: AnalyticsEvent) {
        // return if map isnt loaded
        val map = analyticsMap ?: return
        // is event accepted by filter?
        if (config?.eventFilter?.matches(event) == false) return
        // 1. add network info
        addNetworkInfo(event)
        // 2. add listener functionality for analytics
        config?.eventListener?.onEvent(event)
        // 3. generate screen name and add
        addScreenName(event.eventClass, event.placeHolders)
        // 4. merge params and send events to providers
        config?.eventSenders?.forEach { sender ->
            sendEvent(map, event, sender, event.placeHolders)
        }
    }

    /**
     * Null when the class has no screen name, the mapping is not loaded yet, or the mapping has no
     * page for that name.
     */
    fun getPage(pageClass: Class<*>): AnalyticsMap.Page? {
        // find screen name
        val screenName = findScreenName(pageClass) ?: return null
        // find the page in the mapping
        return if (analyticsMap != null) findPage(screenName, analyticsMap!!) else null
    }

    override fun onActivityResumed(activity: Activity) {
        // Uses the host's current activity rather than the callback argument, and tracks only when
        // its class maps to a page.
        config?.lifecycleHost?.activity?.let { actv ->
            if (getPage(actv::class.java) != null) {
                val event = newEvent(
                    AnalyticsEvent.DefaultEventType.PAGE_VIEW,
                    actv::class.java
                )
                // An activity implementing EventListener can amend the event before it is tracked.
                if (actv is EventListener) actv.onEvent(event)
                track(event)
            }
        }
    }

    override fun onFragmentResumed(fragment: Fragment) {
        val activity = config?.lifecycleHost?.activity
        if (activity == null) return
        // Fragments belonging to any activity other than the host's current one are ignored.
        if (fragment.activity != activity) return

        // Waits 500 ms, then checks isAdded, so a fragment removed during that window is not
        // logged as a page view.
        CoroutineScope(Dispatchers.Main).launch {
            // delay fragment tracking for half a second
            delay(500)
            // log the fragment scene as a pageview
            if (fragment.isAdded) {
                if (getPage(fragment::class.java) != null) {
                    val event =
                        newEvent(
                            AnalyticsEvent.DefaultEventType.PAGE_VIEW,
                            fragment::class.java
                        )
                    // As with activities, the fragment may modify the event before it is tracked.
                    if (fragment is EventListener) fragment.onEvent(event)
                    track(event)
                }
            }
        }
    }
}
