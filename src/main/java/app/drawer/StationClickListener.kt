package app.drawer

import com.renvolia.templateapp.core.startup.Startup

/**
 * Click listener for station selection in the drawer station switcher
 */
interface StationClickListener {
    /**
     * Receives the station the adapter forwards when an item reports a selection.
     */
    fun onStationClicked(station: Startup.Station)
}
