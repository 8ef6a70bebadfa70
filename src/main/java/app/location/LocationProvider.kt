/*
 * Fetches device locations through the fused location client and reports every outcome to
 * registered LocationListener2 objects as LocationEvent values. start checks that Play services is
 * available, creates the client once, cancels any earlier work, remembers the request in
 * lastRequest and runs it by request type. When an activity is given, current and tracking
 * requests first pass a location settings check. A resolvable settings failure opens the
 * resolution dialog, and onActivityResult then reruns lastRequest without the activity.
 * ContextHolder.init must be called before start, because every path reads its lateinit context.
 */
package app.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.os.Looper
import app.lifecycle.LifecycleCallbacks
import location.BaseLocationProvider
import location.LocationEvent
import location.LocationListener2
import location.LocationRequest2
import location.RequestCallback
import location.RequestType
import app.permissions.isCoarseLocationGranted
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task

class LocationProvider(config: LocationConfig) :
    BaseLocationProvider<LocationConfig>(), LifecycleCallbacks {

    /**
     * One callback instance is reused so removeLocationUpdates can match the object that
     * requestLocationUpdates registered.
     */
    private val locationCallback = LocationCallbackImpl()
    private var fusedClient: FusedLocationProviderClient? = null
    private var callback: RequestCallback? = null
    private val listeners: MutableList<LocationListener2> = mutableListOf()
    /**
     * Kept so onActivityResult can rerun the request after the settings dialog closes.
     */
    private var lastRequest: LocationRequest2? = null
    /**
     * Set only for one-shot getCurrentLocation calls, so removeUpdates can cancel a pending
     * result.
     */
    private var cancellationSource: CancellationTokenSource? = null
    private val config: LocationConfig

    private inner class LocationCallbackImpl : LocationCallback() {
        override fun onLocationAvailability(
            availability: LocationAvailability,
        ) {
            // Availability changes are only logged and never become events.
            logDebug(this,"Location available :- ${availability.isLocationAvailable}")
        }

        override fun onLocationResult(result: LocationResult) {
            logDebug(this,"locations :- ${result.locations}")
            val location = result.lastLocation
            location?.also {
                notifyLocationUpdated(it)
            }
            // A result with no last location becomes a REQUEST_FAILED event with wasCanceled
            // false.
            if (location == null) {
                notifyFailure(false, Exception("Location returned is null"))
            }
        }
    }

    init {
        this.config = config
    }

    /**
     * REQUEST_STARTED is not sent here; it comes from executeRequest once the settings check
     * succeeds.
     */
    private fun checkSettingsAndLocate(request2: LocationRequest2, activity: Activity) {
        logDebug(this,"checkSettingsAndGetCurrentLocation request :" + request2)
        val googleRequest = buildLocationRequest(request2)
        googleRequest?.also {
            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(it)
            val settingsClient = LocationServices.getSettingsClient(activity)
            settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener {
                    // If the weakly held context has been collected, get() returns null and the
                    // request does not run.
                    getAppContext()?.also {
                        executeRequest(it, request2)
                    }
                }
                .addOnFailureListener { exception ->
                    if (exception is ResolvableApiException) {
                        try {
                            // The callback hears of the timeout cancellation before the dialog
                            // opens; onActivityResult later calls onProviderRestart.
                            callback?.onTimeoutCancelled()
                            val rae: ResolvableApiException = exception
                            // Request code 456 must match the check in onActivityResult, or the
                            // request is never rerun.
                            rae.startResolutionForResult(activity, 456)
                        } catch (sie: IntentSender.SendIntentException) {
                            logErrorWithThrowable(it,sie, "Could not resolve location settings issue")
                            notifyFailure(false, Exception("Could not resolve location settings issue"))
                        }
                    } else {
                        notifyFailure(false, exception)
                    }
                }
        }
    }

    /**
     * Builds the request from the extras, using defaults for missing keys. With empty extras the
     * interval is 30000 ms, the fastest interval is 10000 ms, there is no expiration and the
     * smallest displacement is 1000 m. With requestCount 3, CURRENT_LOCATION is capped at 3
     * updates, while TRACK_LOCATION stays uncapped.
     */
    private fun buildLocationRequest(request2: LocationRequest2): LocationRequest? {
        val expiryDuration =
            request2.extras.getLong("gs_expiry_duration_ms", -1L)
        val numUpdates = request2.requestCount
        val request = LocationRequest.create()
        request?.also {
            it.interval = request2.extras.getLong("gs_interval_ms", 30000L)
            it.fastestInterval = request2.extras.getLong("gs_fastest_interval_ms", 10000L)
            it.priority = request2.extras.getInt("gs_priority", 102)
            // The default of -1 means no expiration; only positive durations are applied.
            if (expiryDuration > 0) {
                it.setExpirationDuration(expiryDuration)
            }
            if (numUpdates > 0) {
                if (request2.type != RequestType.TRACK_LOCATION) {
                    it.numUpdates = numUpdates
                }
            }
            // Updates are not delivered until the device moves at least this many meters.
            it.smallestDisplacement = request2.extras.getFloat(
                "gs_min_displacement_meters",
                1000.0f
            )
        }
        return request
    }

    private fun getAppContext(): Context? {
        // Throws if ContextHolder.init never ran.
        return ContextHolder.context.get()
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation(request: LocationRequest, context: Context) {
        logDebug(this,"getCurrentLocation")
        // The lint suppression above relies on this coarse-permission check happening before the
        // client call.
        if (isCoarseLocationGranted(context)) {
            // A fresh source is created for each call, so removeUpdates cancels only the latest
            // pending request.
            cancellationSource = CancellationTokenSource()
            fusedClient?.getCurrentLocation(request.priority, cancellationSource?.token)
                ?.addOnCompleteListener { task: Task<Location> ->
                    var location: Location? = null
                    try {
                        // If the task failed with an ApiException, it is logged and location stays
                        // null, so the failure branch runs.
                        location = task.getResult(ApiException::class.java)
                    } catch (ae: ApiException) {
                        logWarnWithThrowable(this,ae, "API error occurred performing getCurrentLocation")
                    }
                    // A successful task with a null location is reported as a failure whose
                    // exception message is null.
                    if (task.isSuccessful && location != null) {
                        notifyLocationUpdated(location)
                    } else {
                        notifyFailure(task.isCanceled, task.exception)
                    }
                }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    /**
     * Ignores the request's extras and count and reads the client's cached location.
     */
    @SuppressLint("MissingPermission")
    private fun requestLastKnownLocation(context: Context) {
        logDebug(this,"getLastKnownLocation")
        if (isCoarseLocationGranted(context)) {
            fusedClient?.lastLocation?.addOnCompleteListener { task: Task<Location> ->
                val location = if (task.isSuccessful) task.result else null
                if (task.isSuccessful && location != null) {
                    notifyLocationUpdated(location)
                } else {
                    notifyFailure(task.isCanceled, task.exception)
                }
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    /**
     * Any other non-success code produces no callback and no event.
     */
    private fun handleAvailabilityError(statusCode: Int) {
        when (statusCode) {
            ConnectionResult.SERVICE_DISABLED, ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_INVALID -> callback?.onProviderNotSupported(
                this
            )
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ->  notifyFailure(false,
                Exception("Google services out of date")
            )
        }
    }

    private fun initializeClient(context: Context) {
        if (fusedClient == null) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context)
        }
        // Registers for lifecycle callbacks so the settings dialog's result reaches
        // onActivityResult.
        config.provider?.addListener(this)
    }

    private fun dispatchEvent(event: LocationEvent) {
        // Listeners are called synchronously, in the order they were added.
        for (listener in listeners) {
            listener.onLocationEvent(event)
        }
    }

    /**
     * Listeners read the gs_was_canceled and gs_exception keys; gs_exception is null when no
     * exception was given.
     */
    private fun notifyFailure(wasCanceled: Boolean, exception: Exception?) {
        val bundle = Bundle()
        bundle.putBoolean("gs_was_canceled", wasCanceled)
        bundle.putString("gs_exception", exception?.message)
        dispatchEvent(LocationEvent(
            source = this,
            type = LocationEvent.EventType.REQUEST_FAILED,
            bundle = bundle,
        ))
    }

    private fun notifyStarted() {
        dispatchEvent(
            LocationEvent(
                source = this,
                type = LocationEvent.EventType.REQUEST_STARTED
            )
        )
    }

    private fun notifyLocationUpdated(location: Location) {
        dispatchEvent(
            LocationEvent(
                source = this, type = LocationEvent.EventType.UPDATED, location = location
            )
        )
    }

    /**
     * Stops continuous updates and cancels a pending one-shot request unless it is already
     * cancelled. Clearing the source afterwards keeps the next one-shot call independent.
     */
    private fun removeUpdates() {
        fusedClient?.removeLocationUpdates(locationCallback)
        if (cancellationSource?.token?.isCancellationRequested == false) {
            cancellationSource?.cancel()
        }
        cancellationSource = null
    }


    /**
     * Sends REQUEST_STARTED first, then runs by type. CURRENT_LOCATION with requestCount 1 uses
     * getCurrentLocation; with any other count, such as 0 or 3, it uses continuous updates, capped
     * at 3 in the second case and uncapped for 0.
     */
    private fun executeRequest(context: Context, request: LocationRequest2) {
        notifyStarted()
        when (request.type) {
            RequestType.CURRENT_LOCATION -> {
                buildLocationRequest(request)?.also {  googleRequest ->
                    if (request.requestCount == 1) {
                        requestCurrentLocation(googleRequest, context)
                    } else {
                        startLocationUpdates(context, googleRequest)
                    }
                }

            }
            RequestType.LAST_KNOWN_LOCATION -> {
                requestLastKnownLocation(context)
            }
            RequestType.TRACK_LOCATION -> {
                buildLocationRequest(request)?.also {
                    startLocationUpdates(context, it)
                }
            }
            else -> {
                notifyFailure(false, Exception("Unsupported request"))
            }
        }
    }

    /**
     * Last-known requests skip the settings check and send no REQUEST_STARTED event here.
     */
    private fun executeRequestWithActivity(context: Context, request: LocationRequest2, activity: Activity) {
        when (request.type) {
            RequestType.CURRENT_LOCATION, RequestType.TRACK_LOCATION -> {
                checkSettingsAndLocate(request,activity)
            }
            RequestType.LAST_KNOWN_LOCATION -> {
                requestLastKnownLocation(context)
            }
            else -> {
                notifyFailure(false, Exception("Unsupported request"))
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates(context: Context, request: LocationRequest) {
        logDebug(this,"getCurrentLocation request :" + request)
        if (isCoarseLocationGranted(context)) {
            try {
                // Removing first keeps the shared callback from being registered twice.
                fusedClient?.removeLocationUpdates(locationCallback)
                fusedClient?.requestLocationUpdates(
                    request,
                    locationCallback,
                    Looper.getMainLooper()
                )
            } catch (e: IllegalStateException) {
                // An IllegalStateException from the client becomes a failure event instead of
                // propagating.
                notifyFailure(false, e)
            }
        } else {
            notifyFailure(false, Exception("App must have at least coarse location permission"))
        }
    }

    override fun reset() {
        // Listeners are cleared before stop, and dropping the client makes the next start create a
        // new one.
        listeners.clear()
        stop()
        fusedClient = null
    }

    override fun start(request: LocationRequest2, activity: Activity?) {
        // If no context is available, start does nothing and no event is sent.
        getAppContext()?.also { context ->
            val statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            if (statusCode == ConnectionResult.SUCCESS) {
                initializeClient(context)
                // Earlier updates or pending one-shot requests are cancelled before the new
                // request is recorded and run.
                removeUpdates()
                lastRequest = request
                activity?.also {
                   executeRequestWithActivity(context, request, it)
                } ?: run {
                    executeRequest(context, request)
                }

            } else {
                handleAvailabilityError(statusCode)
            }
        }
    }

    /**
     * Whether the user accepted or cancelled the settings change, lastRequest is rerun through
     * executeRequest, without an activity, so the settings check is not repeated.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 456) {
            callback?.onProviderRestart()
            when (resultCode) {
                Activity.RESULT_OK -> {
                    logDebug(this,"settings request successful")
                }
                Activity.RESULT_CANCELED -> {
                    logInfo(this,"User settings change request canceled")
                }
            }
            lastRequest?.also { request ->
                getAppContext()?.also {
                    executeRequest(it, request)
                }
            }

        }
    }

    override fun setListener(listener: RequestCallback) {
        // Only one RequestCallback is kept; each call replaces the previous one.
        this.callback = listener
    }

    override fun addListener(listener: LocationListener2) {
        // Listeners already present, by equality, are ignored, so each one gets every event once.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    /**
     * Unlike reset, stop keeps the listeners and client, so start can be called again directly.
     */
    fun stop() {
        removeUpdates()
    }


    companion object

}
