/*
 * Runs one location request at a time through the providers listed in the current config. It binds
 * to LocationService and, when an activity is supplied, asks for location permission before
 * starting a provider. `startRequest` either starts and binds the service (when not yet bound),
 * asks for permission, or goes straight to `startProviderRequest`. A granted permission leads to
 * the provider start, and a denied one fails the request. Provider callbacks come back through
 * `onLocationEvent` into `fireEvent`, which notifies the listeners and then counts results or
 * finishes the request. An unsupported provider makes `tryProviders` move `providerIndex` on to
 * the next entry. A ticker channel fails the request when no result arrives within
 * `timeoutSeconds`.
 */
package location2

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import app.permissions.PermissionHandler
import app.permissions.isFineLocationDeclared
import app.util.log.logDebug
import app.util.log.logInfo
import com.renvolia.framework.location.LocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import location.BaseLocationManager
import location.LocationEvent
import location.LocationListener2 as LocationListener
import location.BaseLocationProvider
import location.LocationRequest2 as LocationRequest
import location.RequestCallback
import location.RequestType
import permission.PermissionCallback
import permission.PermissionRequest
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs location requests through the configured providers in turn, asking for location permission first
 * when an activity is supplied.
 */
object LocationManager2 : BaseLocationManager<LocationConfig>(), ServiceConnection, PermissionCallback,
    LocationListener, RequestCallback {

    /**
     * Id under which `pushServiceToForeground` promotes the service, so repeated calls update the
     * same foreground notification.
     */
    private const val NOTIFICATION_ID = 111

    // context ---------------------------------------------------------------------------------------------------------

    private lateinit var appContextRef: WeakReference<Context>

    /**
     * Null once the weak reference is cleared, which silently skips every context-dependent step.
     * Reading it before `init` throws, because `appContextRef` is lateinit.
     */
    private val context: Context?
        get() = appContextRef.get()

    /**
     * Yields null both for a missing or empty provider list and once `providerIndex` has run past
     * the end; `tryProviders` relies on that null to detect that no provider is left. For example,
     * with 2 providers, index 2 gives null.
     */
    private val currentProvider: BaseLocationProvider<*>?
        get() {
            val providers = config.providers
            if (providers.isNullOrEmpty()) return null
            return if (providerIndex < providers.size) providers[providerIndex] else null
        }

    // location service ------------------------------------------------------------------------------------------------

    private var locationService: LocationService? = null

    // request ---------------------------------------------------------------------------------------------------------

    private var currentRequest: LocationRequest? = null
    /**
     * Kept weak so the manager does not hold an activity alive; `setActivity` wraps even a null
     * activity, so this field is non-null after the first request.
     */
    private var activityRef: WeakReference<Activity>? = null

    // timeout ---------------------------------------------------------------------------------------------------------

    private var timeoutJob: ReceiveChannel<Unit>? = null

    // binding ---------------------------------------------------------------------------------------------------------

    private var bound: Boolean = false

    // notification ----------------------------------------------------------------------------------------------------

    private var notificationManager: NotificationManager? = null

    // configuration ---------------------------------------------------------------------------------------------------

    private var config: LocationConfig = LocationConfig.empty

    // listeners ------------------------------------------------------------------------------------------------------

    private val listeners: MutableList<LocationListener> = CopyOnWriteArrayList()

    // results ---------------------------------------------------------------------------------------------------------

    private var resultCount: Int = 0
    /**
     * Position in `config.providers`; only `advanceProvider` moves it forward and only `reset`
     * sets it back to 0, so a new request starts from whichever provider the last one reached.
     */
    private var providerIndex: Int = 0

    // initialize ------------------------------------------------------------------------------------------------------

    /**
     * Initialize the location manager.
     */
    fun init(context: Context) {
        logDebug("init")
        // Kept so `createNotification` can register its channel later without needing the context
        // again.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        appContextRef = WeakReference(context)
    }

    // configuration ---------------------------------------------------------------------------------------------------

    override fun setConfig(config: LocationConfig) {
        logDebug("setConfig")
        this.config = config
    }

    // foreground ------------------------------------------------------------------------------------------------------

    override fun onForegroundStart() {
        // The foreground notification is only attached while a service connection exists.
        if (bound) {
            pushServiceToForeground()
        }
    }

    override fun onForegroundStop() {
        removeServiceFromForeground()
    }

    // service ---------------------------------------------------------------------------------------------------------

    fun onServiceBound(service: LocationService) {
        logDebug("onServiceBound")
        locationService = service

        // A finishing activity state means the app is leaving the screen, so the service is
        // promoted to foreground to keep running.
        if (config.activityState?.isFinishing == true) {
            pushServiceToForeground()
        }

        // Set after the foreground step; `pushServiceToForeground` itself does not check `bound`,
        // it only needs `locationService`.
        bound = true
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        logDebug("onServiceConnected")
        // Only marks the connection; the `LocationService` instance itself is stored by
        // `onServiceBound`.
        bound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        logDebug("onServiceDisconnected")
        bound = false
    }

    /**
     * Unbinds, stops and forgets the service and resets every provider. Calling it again is
     * harmless: when not bound it only logs, and `locationService` is already null.
     */
    private fun stopService() {
        logDebug("stopService")

        if (bound) {
            // Unbinding is guarded by `bound` because Android throws IllegalArgumentException when
            // unbinding a connection that is not registered.
            context?.unbindService(this)
            bound = false
        } else {
            logDebug("Service not bound")
        }

        locationService?.stopSelf()
        locationService = null
        config.providers?.forEach { provider -> provider.reset() }
    }

    private fun pushServiceToForeground() {
        logDebug("pushServiceToForeground")

        // Limited to API 26+, as `createNotification` builds a `NotificationChannel`, which exists
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification: Notification? = createNotification()
            if (notification != null) {
                locationService?.startForeground(NOTIFICATION_ID, notification)
            }
        }
    }

    private fun removeServiceFromForeground() {
        logDebug("removeServiceFromForeground")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification shown by `pushServiceToForeground`.
            locationService?.stopForeground(true)
        }
    }

    private fun startService(action: String) {
        logDebug("startService")

        context?.apply {
            // On versions 26+ start it as a foreground service when the activity state asks for it
            val activityState = config.activityState
            // On API 26+ a finishing activity state starts it with `startForegroundService`, so
            // the service is expected to call `startForeground` soon after; otherwise it uses a
            // plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityState != null && activityState.isFinishing) {
                startForegroundService(Intent(this, LocationService::class.java))
            } else {
                startService(Intent(this, LocationService::class.java))
            }

            // A separate intent carries the action for the bind; `BIND_AUTO_CREATE` creates the
            // service if the start above has not done so yet.
            val intent = Intent(this, LocationService::class.java)
            intent.action = action
            bindService(intent, this@LocationManager2, Context.BIND_AUTO_CREATE)
        }
    }

    // requests --------------------------------------------------------------------------------------------------------

    override fun startRequest(request: LocationRequest, activity: Activity?) {
        logInfo("requestLocation $request")
        // Registers for `onForegroundStart` and `onForegroundStop` on each request.
        config.activityState?.addListener(this)
        setRequest(request)
        setActivity(activity)
        // With no service connection yet, the request is only stored and the service is started;
        // no provider is started on this path.
        if (bound) {
            if (activity != null) {
                // An activity given without a configured activity state starts neither the
                // permission request nor a provider.
                config.activityState?.also { state ->
                    val permissions: List<String> = if (request.fineRequired && isFineLocationDeclared(activity)) {
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    } else {
                        listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                    PermissionHandler.requestPermission(
                        activity,
                        PermissionRequest(
                            state,
                            permissions,
                            request.rationale,
                            this
                        )
                    )
                }
            } else {
                startProviderRequest(request, activity)
            }
        } else {
            // The action is the service's class name followed by ".action.REQUEST_LOCATION".
            startService("${LocationService::class.java.name}.action.REQUEST_LOCATION")
        }
    }

    private fun startProviderRequest(request: LocationRequest, activity: Activity?) {
        // The timeout is armed before the provider starts, so a provider that never answers still
        // ends in `onRequestTimeout`. `resultCount` restarts so `onLocationResult` counts only
        // this request's updates.
        restartTimeout(request.type, request.timeoutSeconds)
        resultCount = 0
        currentProvider?.also { provider ->
            provider.addListener(this@LocationManager2)
            provider.setListener(this@LocationManager2)
            provider.start(request, activity)
        }
    }

    override fun requestLocation() {
        logInfo("requestLocation")
        // Replays the stored request with the stored activity. If that activity has been collected
        // it passes null, which skips the permission step when bound.
        currentRequest?.also { startRequest(it, activityRef?.get()) }
    }

    // permissions -----------------------------------------------------------------------------------------------------

    override fun onResult(granted: Boolean) {
        logInfo("onPermissionRequestComplete granted : $granted")
        if (granted) {
            fireEvent(LocationEvent(this, LocationEvent.EventType.PERMISSION_GRANTED))
            // Permission covers the current request only, so the provider is started directly
            // instead of going back through `startRequest`.
            currentRequest?.also { request -> startProviderRequest(request, activityRef?.get()) }
        } else {
            fireEvent(LocationEvent(this, LocationEvent.EventType.PERMISSION_DENIED))
            val bundle = Bundle()
            bundle.putString("gs_exception", "Do not have permission to request location")
            // This event also runs `finishRequest` inside `fireEvent`.
            fireEvent(LocationEvent(this, LocationEvent.EventType.REQUEST_FAILED, bundle = bundle))
            stopService()
        }
    }

    // active location request -----------------------------------------------------------------------------------------

    private fun tryProviders() {
        // The old provider's timeout is cancelled before moving on. Each fallback goes back
        // through `startRequest`, so the permission check runs again when an activity is
        // available.
        cancelTimeout()
        advanceProvider()
        if (currentProvider != null) {
            // Example: with providers [A, B], A not supported moves the index to 1 and starts B. B
            // not supported moves it to 2, `currentProvider` becomes null, and the request fails.
            currentRequest?.also { request -> startRequest(request, config.activityState?.activity) }
        } else {
            // No supported providers found so request failed
            logDebug("No supported providers can be found to complete the request")
            // Uses fireEvent(), so this failure also runs finishRequest().
            fireEvent(LocationEvent(this, LocationEvent.EventType.REQUEST_FAILED))
        }
    }

    /**
     * Shared end of a failed request: no timeout may fire after the service is gone.
     */
    private fun finishRequest() {
        cancelTimeout()
        stopService()
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
    }

    private fun restartTimeout(type: RequestType, timeoutSeconds: Int) {
        cancelTimeout()
        startTimeout(type, timeoutSeconds)
    }

    private fun startTimeout(type: RequestType, timeoutSeconds: Int) {
        // Only one-shot request types get a timeout; `TRACK_LOCATION` and any other type run
        // without one, and `cancelTimeout` has already stopped the previous channel.
        if (type == RequestType.LAST_KNOWN_LOCATION || type == RequestType.CURRENT_LOCATION) {
            // `ticker(delay, initialDelay = 0)` sends its first tick at once and the next after
            // `delay`. For example, 30 seconds gives 30000 ms, so the timeout fires about 30 s
            // later. A 0 gives an immediate timeout, and a negative value makes `ticker` throw.
            val channel = ticker(1000L * timeoutSeconds, 0L)
            timeoutJob = channel
            // Cancelling the channel makes receive and the loop throw CancellationException, which
            // ends this coroutine.
            // On the main thread, as the timeout tells the listeners, which set their views' live data.
            CoroutineScope(Dispatchers.Main).launch {
                // The first tick arrives without delay, so the timeout starts with the next one
                channel.receive()
                // The body runs at most once: it reports the timeout, then cancels the channel,
                // which ends the loop.
                for (tick in channel) {
                    onRequestTimeout()
                    channel.cancel()
                }
            }
        }
    }

    /**
     * Stops the service first, then sends `REQUEST_FAILED`, which also runs `finishRequest`
     * through `fireEvent`.
     */
    private fun onRequestTimeout() {
        logInfo("onRequestTimeout")
        stopService()
        val bundle = Bundle()
        bundle.putString("gs_exception", "Location request timed out")
        fireEvent(LocationEvent(this, LocationEvent.EventType.REQUEST_FAILED, bundle = bundle))
    }

    // request callback ------------------------------------------------------------------------------------------------

    override fun onProviderNotSupported(provider: BaseLocationProvider<*>) {
        logDebug("Provider not supported fallback to next provider")
        tryProviders()
    }

    /**
     * Lets a provider disarm the timeout itself, for example when it will report on its own
     * schedule.
     */
    override fun onTimeoutCancelled() {
        cancelTimeout()
    }

    /**
     * Gives a restarting provider a full new timeout window with the current request's settings.
     */
    override fun onProviderRestart() {
        currentRequest?.also { request ->
            restartTimeout(request.type, request.timeoutSeconds)
        }
    }

    // listeners -------------------------------------------------------------------------------------------------------

    override fun onLocationEvent(evt: LocationEvent) {
        // Provider events go through `fireEvent` so that result counting and failure handling
        // apply to them, not just listener notification.
        fireEvent(evt)
    }

    override fun addListener(listener: LocationListener) {
        // Duplicates are ignored, so each listener gets each event once. The
        // `CopyOnWriteArrayList` lets listeners add or remove themselves during `notifyListeners`
        // without a ConcurrentModificationException.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(event: LocationEvent) {
        listeners.forEach { listener -> listener.onLocationEvent(event) }
    }

    /**
     * Listeners are told first; only `UPDATED` and `REQUEST_FAILED` change manager state, and
     * other event types are just passed on.
     */
    private fun fireEvent(event: LocationEvent) {
        logInfo("fireLocationEvent $event")
        notifyListeners(event)
        if (event.type == LocationEvent.EventType.UPDATED) {
            onLocationResult()
        } else if (event.type == LocationEvent.EventType.REQUEST_FAILED) {
            finishRequest()
        }
    }

    /**
     * `TRACK_LOCATION` results are never counted, so tracking continues until a failure, a timeout
     * or `reset`.
     */
    private fun onLocationResult() {
        currentRequest?.also { request ->
            if (request.type != RequestType.TRACK_LOCATION) {
                resultCount++
                request.logDebug("locationRequestResultsReceived $resultCount")
                // Example: with `requestCount` 3, the first and second updates restart the
                // timeout, and the third stops the service. A count of 0 or less, or null, stops
                // at the first update.
                if (resultCount >= (currentRequest?.requestCount ?: 0)) {
                    request.logInfo("All requests have been processed")
                    cancelTimeout()
                    stopService()
                } else {
                    restartTimeout(request.type, request.timeoutSeconds)
                }
            }
        }
    }

    // activity --------------------------------------------------------------------------------------------------------

    private fun setActivity(activity: Activity?) {
        // Wrapping null is allowed; `activityRef?.get()` then yields null.
        activityRef = WeakReference(activity)
    }

    // request ---------------------------------------------------------------------------------------------------------

    private fun setRequest(request: LocationRequest?) {
        currentRequest = request
    }

    // reset -----------------------------------------------------------------------------------------------------------

    override fun reset() {
        // Returns to the first provider, cancels any timeout, stops the service and drops all
        // listeners; the config is kept.
        providerIndex = 0
        resultCount = 0
        cancelTimeout()
        stopService()
        listeners.clear()
    }

    // providers state -------------------------------------------------------------------------------------------------

    private fun advanceProvider() {
        // No bounds check here; `currentProvider` turns an index past the end into null.
        providerIndex++
    }

    // notifications ---------------------------------------------------------------------------------------------------

    fun createNotification(): Notification? {
        // Returns null when the context has been collected. The channel id and name are both the
        // app name, and its badge and sound are turned off.
        context?.apply {
            val name = getString(R.string.app_name)
            val channel = NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = name
            channel.setShowBadge(false)
            channel.setSound(null, null)
            notificationManager?.createNotificationChannel(channel)
            val builder = Notification
                .Builder(this, name)
                .setContentTitle(getString(R.string.app_name))
            // Uses the request's own notification text when set, otherwise the default string
            // resource.
            return builder
                .setContentText(
                    currentRequest?.notificationText
                        ?: getString(R.string.general_location_request_notification_text)
                )
                .setSmallIcon(R.drawable.location_notification_icon).build()
        }
        return null
    }
}
