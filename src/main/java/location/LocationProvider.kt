/*
 * Obtains device locations through the platform LocationManager and reports them as LocationEvent
 * objects to registered listeners, while provider-level signals go to a single RequestCallback.
 * start takes the context from ContextHolder, binds the manager, clears earlier updates, stores
 * the request as pendingRequest and dispatches it by type: cached last-known fix, one current fix,
 * or continuous tracking. Fixes arrive in onLocationChanged, which counts them against the
 * request's limit, and onLocationEnabled re-dispatches the stored request after a GPS prompt.
 * ContextHolder.init must have run before start or stopUpdates.
 */
package location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import app.lifecycle.LifecycleCallbacks
import location.LocationEvent.EventType
import app.location2.LocationSettingsDialog
import app.location2.LocationSettingsDialog.LocationDialogCallback
import app.location2.hasGpsProvider
import app.location2.isGpsEnabled
import app.permissions.isCoarseLocationGranted
import app.permissions.isFineLocationGranted
import androidx.fragment.app.FragmentActivity as FragmentHostActivity
import app.util.log.logDebug
import app.util.log.logWarn

class LocationProvider
internal constructor(
    private var config: LocationSource,
) : BaseLocationProvider<LocationSource>(), LifecycleCallbacks,
    LocationListener, LocationDialogCallback {

    // Null until initLocationManager runs in start; every use goes through ?. so earlier calls
    // silently do nothing.
    private var locationManager: LocationManager? = null

    // Single receiver of provider-level signals (unsupported, timeout cancelled, restart); each
    // setListener call replaces the previous one.
    private var listener: RequestCallback? = null

    // Fixes received since the last stopUpdates; onLocationChanged compares it with the request's
    // requestCount, and re-dispatches do not reset it.
    private var updateCount: Long = 0

    // Event receivers in insertion order; addListener keeps each one once and reset empties the
    // list.
    private val listeners = ArrayList<LocationListener2>()

    // Request from the latest start; stopUpdates and reset leave it set, so onLocationEnabled and
    // onLocationChanged can dispatch it again.
    private var pendingRequest: LocationRequest2? = null

    /**
     * convenience method to report back error to requester via [LocationEvent]
     * registered via [addListener]
     * */
    private fun notifyFailure(wasCanceled: Boolean, e: Exception?) {

        // The message entry is null when e is null, as for an empty last-known lookup or
        // onExitRequested.
        val extras = Bundle().apply {
            putBoolean(
                "gs_was_canceled",
                wasCanceled
            )
            putString(
                "gs_exception",
                e?.message
            )
        }

        LocationEvent(
            this,
            EventType.REQUEST_FAILED,
            bundle = extras
        ).apply(this::notifyListeners)
    }

    /**
     * convenience method to report back to requester started
     * event via [LocationEvent] registered via [addListener]
     * */
    private fun notifyStarted() {

        LocationEvent(
            this,
            EventType.REQUEST_STARTED
        ).apply(this::notifyListeners)
    }

    /**
     * convenience method to report a location update to requester via [LocationEvent]
     * registered via [addListener]
     * */
    private fun notifyLocation(location: Location) {

        LocationEvent(
            this,
            EventType.UPDATED,
            location
        ).apply(this::notifyListeners)
    }

    /**
     * clear all updates
     * */
    private fun resetUpdates() {

        // Only stops platform updates and zeroes the count; listeners and pendingRequest stay in
        // place.
        stopUpdates()
    }

    // Shared by start, onLocationEnabled and the repeat path in onLocationChanged, so each
    // re-dispatch repeats the permission and provider checks.
    private fun dispatchRequest(
        context: Context,
        activity: Activity?,
        request: LocationRequest2
    ) {

        val providers = locationManager
            ?.allProviders

        // allProviders lists known providers whether enabled or not; a null manager or an empty
        // list is reported as unsupported, with no failure event to listeners.
        if (providers.isNullOrEmpty()) {

            resetUpdates()
            listener?.onProviderNotSupported(this)

        } else {

            when (request.type) {

                RequestType.LAST_KNOWN_LOCATION -> {

                    // Uses every known provider, not a best-provider choice, and needs no
                    // activity.
                    requestLastKnown(context, providers)
                }

                RequestType.CURRENT_LOCATION -> {

                    requestCurrentLocation(context, activity, request)
                }

                RequestType.TRACK_LOCATION -> {

                    trackLocation(context, activity, request)
                }
            }
        }
    }

    // Starts continuous updates from the best enabled provider. Coarse permission is required;
    // fine accuracy is used only when the request asks for it, fine permission is granted and a
    // GPS provider exists.
    @SuppressLint("MissingPermission")
    private fun trackLocation(
        context: Context,
        activity: Activity?,
        request: LocationRequest2
    ) {

        logDebug(this, "trackLocation")

        if (isCoarseLocationGranted(context)) {

            val criteria = Criteria()

            if (request.fineRequired
                && isFineLocationGranted(context)
                && hasGpsProvider(context)
            ) {

                // GPS is off: show a dialog asking the user to turn it on
                if (!isGpsEnabled(context)
                    && activity != null
                    && activity is FragmentHostActivity
                    && !activity.supportFragmentManager.isStateSaved
                ) {

                    // The dialog takes the place of the request: the callback's timeout is
                    // cancelled and nothing is dispatched until onLocationEnabled runs.
                    listener?.onTimeoutCancelled()

                    LocationSettingsDialog(this)
                        .show(
                            activity.supportFragmentManager,
                            "GPSRequiredDialog"
                        )

                    return
                }

                // Also reached with GPS off when no dialog can be shown (no activity, not a
                // FragmentActivity, or state already saved); the enabled-only lookup then skips
                // GPS and the coarse retry below may find another provider.
                criteria.accuracy = Criteria.ACCURACY_FINE
                criteria.isCostAllowed = false

            } else {

                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isCostAllowed = false
            }

            var bestProvider = locationManager
                ?.getBestProvider(
                    criteria,
                    true
                )

            // Only fine requests get a second try, relaxed to coarse; a coarse request with no
            // enabled provider fails at once.
            if (null == bestProvider
                && criteria.accuracy == Criteria.ACCURACY_FINE
            ) {

                criteria.accuracy = Criteria.ACCURACY_COARSE
                bestProvider = locationManager
                    ?.getBestProvider(
                        criteria,
                        true
                    )
            }

            if (null != bestProvider) {

                notifyStarted()

                // A cached fix is sent before the first update, chosen among all providers rather
                // than only bestProvider.
                val lastKnown = locationManager
                    ?.allProviders
                    ?.takeIf { it.isNotEmpty() }
                    ?.run {

                        findBestLastKnown(this)
                    }

                lastKnown?.run(this::notifyLocation)

                // use the request's values if present, else a 30 s interval
                // and a displacement of 1 km
                locationManager
                    ?.requestLocationUpdates(
                        bestProvider,
                        request.extras.getLong(
                            "android_interval_ms",
                            30000L
                        ),
                        request.extras.getFloat(
                            "android_min_displacement_meters",
                            1000.0f
                        ),
                        this
                    )

            } else {

                notifyFailure(
                    wasCanceled = false,
                    Exception("No provider could be found to complete the request")
                )
            }

        } else {

            notifyFailure(
                wasCanceled = false,
                Exception("App must have at least coarse location permission")
            )
        }
    }

    /**
     * @param providers from which to include in best provider checkup
     * @return the most recent [Location] among the named providers
     * */
    @SuppressLint("MissingPermission")
    private fun findBestLastKnown(providers: List<String>) : Location ? {

        // start from the current time and use it in the loop to pick out
        // the most recent location
        var maxDifference = System.currentTimeMillis()
        // Example: at now=10000, fixes stamped 9000 and 4000 give differences 1000 and 6000, so
        // the 9000 fix wins; a fix stamped 0 gives a difference no smaller than the start value
        // and is never picked.
        var lastKnowBestLocation: Location? = null

        providers.forEach {

            // A provider without a cached fix returns null and is skipped; a SecurityException for
            // one provider is logged and the remaining providers are still checked.
            try {

                val location = locationManager
                    ?.getLastKnownLocation(it)

                if (location != null) {

                    val difference = System.currentTimeMillis() - location.time

                    // if the difference is lower than the current identified
                    // difference, then set the location to the latest one
                    if (difference < maxDifference) {

                        maxDifference = difference
                        lastKnowBestLocation = location
                    }
                }

            } catch (sx: SecurityException) {

                logWarn(this, "Do not have permission to use provider $it")
            }
        }

        return lastKnowBestLocation
    }

    // Null once the weakly held context is collected; start then does nothing, and stopUpdates
    // only zeroes the count.
    private fun getContext(): Context? {
        return ContextHolder.contextRef.get()
    }

    // Same permission, dialog and provider selection as trackLocation, but asks for one fix
    // delivered on the main looper and sends no cached fix first.
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation(
        context: Context,
        activity: Activity?,
        request: LocationRequest2
    ) {

        logDebug(this, "getCurrentLocation")

        if (isCoarseLocationGranted(context)) {

            val criteria = Criteria()

            if (request.fineRequired
                && isFineLocationGranted(context)
                && hasGpsProvider(context)
            ) {

                // GPS is off: show a dialog asking the user to turn it on
                if (!isGpsEnabled(context)
                    && activity != null
                    && activity is FragmentHostActivity
                    && !activity.supportFragmentManager.isStateSaved
                ) {

                    listener?.onTimeoutCancelled()

                    LocationSettingsDialog(this)
                        .show(
                            activity.supportFragmentManager,
                            "GPSRequiredDialog"
                        )

                    return
                }

                criteria.accuracy = Criteria.ACCURACY_FINE
                criteria.isCostAllowed = false

            } else {

                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isCostAllowed = false
            }

            var bestProvider = locationManager
                ?.getBestProvider(
                    criteria,
                    true
                )

            if (null == bestProvider
                && criteria.accuracy == Criteria.ACCURACY_FINE
            ) {

                criteria.accuracy = Criteria.ACCURACY_COARSE
                bestProvider = locationManager
                    ?.getBestProvider(
                        criteria,
                        true
                    )
            }

            if (null != bestProvider) {

                notifyStarted()

                // The fix reaches onLocationChanged on the main thread; further fixes come only
                // from the requestCount re-dispatch there.
                locationManager
                    ?.requestSingleUpdate(
                        bestProvider,
                        this,
                        Looper.getMainLooper()
                    )

            } else {

                notifyFailure(
                    wasCanceled = false,
                    Exception("No provider could be found to complete the request")
                )
            }

        } else {

            notifyFailure(
                wasCanceled = false,
                Exception("App must have at least coarse location permission")
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLastKnown(context: Context, providers: List<String>) {

        logDebug(this, "getLastKnownLocation")

        if (isCoarseLocationGranted(context)) {

            notifyStarted()

            val location = findBestLastKnown(providers)

            // No cached fix on any provider is a failure without an exception, so listeners see a
            // null message in the extras.
            if (null != location) {

                notifyLocation(location)

            } else {

                notifyFailure(false, null)
            }

        } else {

            notifyFailure(
                wasCanceled = false,
                Exception("App must have at least coarse location permission")
            )
        }
    }

    /**
     * convenience method to setup location manager prior to use
     * */
    private fun initLocationManager(context: Context) {

        // Runs on every start, so the manager is fetched again and addListener on the host is
        // repeated each time.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Skipped when the source has no host, in which case re-dispatches that need the host's
        // activity never happen.
        config.host
            ?.addListener(this)
    }

    private fun notifyListeners(event: LocationEvent) {

        // A copy, as a listener may reset this provider (a failure stops the request) while it hears the event.
        listeners.toList().forEach {

            it.onLocationEvent(event)
        }
    }

    // Listeners are dropped before updates stop, so any later event reaches no one; pendingRequest
    // and the RequestCallback stay set.
    override fun reset() {

        listeners.clear()
        stopUpdates()
    }

    // Signals a restart to the callback, then reports a non-canceled failure with no exception to
    // listeners.
    override fun onExitRequested() {

        listener?.onProviderRestart()
        notifyFailure(false, null)
    }

    // When the context is gone nothing happens at all, not even a failure event.
    override fun start(
        request: LocationRequest2,
        activity: Activity?
    ) {

        getContext()
            ?.let { context ->

                initLocationManager(context)
                // Removes updates this provider registered for an earlier request, if coarse
                // permission is granted, before the new request is stored and dispatched.
                resetUpdates()

                pendingRequest = request
                dispatchRequest(context, activity, request)
            }
    }

    // The restart signal is always sent, but the request is re-dispatched only when one is pending
    // and the host's activity is a FragmentActivity with unsaved state, since the dispatch may
    // show the dialog again.
    override fun onLocationEnabled() {

        listener?.onProviderRestart()

        pendingRequest?.let { request ->

            getContext()
                ?.let { context ->

                    (config.host
                        ?.activity as? FragmentHostActivity)
                        ?.takeIf {

                            !it
                                .supportFragmentManager
                                .isStateSaved
                        }
                        ?.run {

                            dispatchRequest(
                                context,
                                this,
                                request
                            )
                        }
                }
        }
    }

    override fun setListener(listener: RequestCallback) {

        this.listener = listener
    }

    // Membership uses equals, so adding an equal listener twice is ignored and it hears each event
    // once.
    override fun addListener(listener: LocationListener2) {

        if (listeners.contains(listener)) {

            return
        }

        listeners.add(listener)
    }

    // Zeroes updateCount unconditionally; removeUpdates runs only with a live context and coarse
    // permission.
    @SuppressLint("MissingPermission")
    fun stopUpdates() {

        updateCount = 0

        getContext()
            ?.let { context ->

                if (isCoarseLocationGranted(context)) {

                    locationManager
                        ?.removeUpdates(this)
                }
            }
    }


    // Tracking requests forward every fix. For other types, with requestCount 3: fix 1 and fix 2
    // are below the limit and trigger another dispatch, fix 3 stops updates. A re-dispatch needs a
    // FragmentActivity host with unsaved state; otherwise no more are requested. A fix arriving
    // with no pending request is reported as a failure.
    override fun onLocationChanged(location: Location) {

        updateCount += 1

        pendingRequest
            ?.let {

                notifyLocation(location)

                if (RequestType.TRACK_LOCATION != it.type) {

                    // keep updating until the request's maximum
                    // update count is reached
                    if (updateCount < it.requestCount) {

                        getContext()
                            ?.let { context ->

                                // re-dispatch the pending request
                                (config.host
                                    ?.activity as? FragmentHostActivity)
                                    ?.takeIf { host ->

                                        !host
                                            .supportFragmentManager
                                            .isStateSaved
                                    }
                                    ?.let { activity ->

                                        dispatchRequest(
                                            context,
                                            activity,
                                            it
                                        )
                                    }
                            }

                    } else {

                        // maximum number of updates reached
                        stopUpdates()
                    }
                }
            }
            ?: notifyFailure(false, null)
    }

    // Provider and status changes are only logged; a disabled provider does not end or fail the
    // current request.
    override fun onProviderDisabled(provider: String) {

        logDebug(this, "onProviderDisabled $provider")
    }

    override fun onProviderEnabled(provider: String) {

        logDebug(this, "onProviderEnabled $provider")
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        logDebug(this, "onStatusChanged provider=$provider, status=$status, extras=$extras")
    }

    companion object {

    }
}
