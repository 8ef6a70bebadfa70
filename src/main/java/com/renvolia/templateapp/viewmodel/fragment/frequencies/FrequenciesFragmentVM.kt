/*
 * Backs the frequencies screen, which lists station frequencies and follows the user's location.
 * start shows the page, registers this model with LocationManager2 and signals readiness.
 * onPrepare then loads the default frequencies and asks the view to show the location request,
 * whose outcome returns through onLocationEvent into the live data fields. onStop unregisters the
 * listener, so events stop until start runs again.
 */
package com.renvolia.templateapp.viewmodel.fragment.frequencies

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import gl.FrequencyManager
import frequencies.Preparable
import location.LocationEvent
import location.LocationListener2
import location.LocationRequest2
import location.RequestType
import location2.LocationManager2
import app.feature2.PageNavigator
import permission.PermissionRationale

class FrequenciesFragmentVM : SingleListenerViewModel<FrequenciesFragmentVM.FrequenciesView>()
        , LocationListener2
        , Preparable {

    // region Data

    val frequencies = MutableLiveData<List<Startup.Station.Frequency>>()

    // endregion Data

    // region Location

    val location = MutableLiveData<Location>()
    // Latitude and longitude are only written on the denied or failed paths, where they take the
    // frequency manager's defaults. A successful update fills location instead.
    val latitude = MutableLiveData<Double>()
    val longitude = MutableLiveData<Double>()
    val permissionGranted = MutableLiveData<Boolean>()

    // This request is built once per view model and handed to the view in onPrepare; both
    // displacement extras are zero metres.
    private val locationRequest = LocationRequest2(RequestType.CURRENT_LOCATION
            , Bundle().apply {
                putFloat("gs_min_displacement_meters", 0.0F)
                putFloat("android_min_displacement_meters", 0.0F)
            }
            , "Requesting location..."
            , PermissionRationale("I need location, are you sure", "I'm sure", "Retry")
            , true
            , 1)

    // endregion Location

    // region Lifecycle

    fun start(fn: PageNavigator?) {
        // first() throws when no frequencies feature is configured.
        fn?.showPageFor(PageNavigator.Page.FREQUENCIES, AppCore.getCurrentFeaturesByType(Startup.FeatureType.FREQUENCIES).first())

        // This registration is paired with removeListener in onStop; each start re-registers.
        LocationManager2.addListener(listener = this@FrequenciesFragmentVM)

        owner?.onViewModelReady(vm = this@FrequenciesFragmentVM)
    }

    override fun onPrepare() {
        // The default list is shown right away, before any location result arrives.
        frequencies.value = FrequencyManager.defaultFrequencies()
        owner?.showLocationRequest(locationRequest2 = locationRequest)
    }

    override fun onStop() {
        super.onStop()
        LocationManager2.removeListener(listener = this@FrequenciesFragmentVM)
    }

    // endregion Lifecycle

    // region LocationListener2

    override fun onLocationEvent(evt: LocationEvent) {
        // Events of any type not listed here are ignored, leaving every field unchanged.
        when (evt.type) {
            LocationEvent.EventType.PERMISSION_GRANTED -> {
                permissionGranted.value = true
            }
            LocationEvent.EventType.UPDATED -> {
                location.value = evt.location
            }
            // Denial and failure both fall back to the default coordinates, so the screen still
            // has a position to use.
            LocationEvent.EventType.PERMISSION_DENIED,
            LocationEvent.EventType.REQUEST_FAILED -> {
                latitude.value = FrequencyManager.defaultLatitude
                longitude.value = FrequencyManager.defaultLongitude
            }
            else -> {
            }
        }
    }

    // endregion LocationListener2

    interface FrequenciesView : SingleListenerViewModel.Owner<FrequenciesFragmentVM> {
        fun showLocationRequest(locationRequest2: LocationRequest2)
    }

}
