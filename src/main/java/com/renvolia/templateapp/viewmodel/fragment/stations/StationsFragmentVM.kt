/*
 * The view model for the station picker. initialize tells the navigator the stations page is
 * showing, using the first stations feature, and fills stations with every station from AppCore
 * except the current one. It then tells the owner it is ready. Selecting a station sends a
 * station-change page with that station's id to the navigator. onStop drops the navigator, so
 * selections do nothing until initialize runs again. onCleared disposes the last subscription and
 * drops the listener.
 */
package com.renvolia.templateapp.viewmodel.fragment.stations

import app.base.SingleListenerViewModel
import app.binding.StationsHost
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class StationsFragmentVM : SingleListenerViewModel<StationsFragmentVM.StationsView>() {

    // Navigator
    private var navigator: PageNavigator? = null

    // Disposable
    private var disposable: Disposer? = null

    // Stations
    var stations: List<Startup.Station>? = null

    // Style
    lateinit var style: Styles.Style

    // Stations listener
    var listener: StationsHost? = object : StationsHost {

        override fun onStationSelected(station: Startup.Station) {
            // The feature and content arguments are null here. Only the station id identifies the
            // target station.
            navigator?.handlePage(PageNavigator.Page.STATION_CHANGE, null, null, station.stationId)
        }

        override fun onEvent(disposer: Disposer) {
            // A new disposer replaces the previous one, and only the last is disposed in
            // onCleared.
            disposable = disposer
        }

    }

    interface StationsView : SingleListenerViewModel.Owner<StationsFragmentVM>

    ////////// Init //////////

    fun initialize(navigator: PageNavigator?) {

        // Navigator
        this.navigator = navigator
        navigator?.setPageAndNotifyListeners(
            page = PageNavigator.Page.STATIONS,
            feature = AppCore.getCurrentFeaturesByType(
                Startup.FeatureType.STATIONS
            ).firstOrNull()
        )

        // Stations
        // Get stations from AppCore
        val list = AppCore.stations.toMutableList()
        // remove current from list
        AppCore.currentStation?.let { list.remove(it) }
        /**
         * When there is no current station, or it is not in the list, all stations are shown.
         */
        stations = list

        // Notify view model ready
        owner?.onViewModelReady(this)

    }

    override fun onStop() {
        super.onStop()
        // Clear up navigator
        navigator = null
    }

    override fun onCleared() {
        super.onCleared()
        // Clean up subscribers
        disposable?.dispose()
        // Clean up listeners
        listener = null
    }

}
