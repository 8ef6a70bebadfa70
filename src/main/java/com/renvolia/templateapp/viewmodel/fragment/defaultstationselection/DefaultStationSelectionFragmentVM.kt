/*
 * Backs the default station picker: loadStations stores the multiSelect mode and a copy of
 * AppCore.stations, and the listener from getStationListener reacts to a tapped station. In
 * single-select mode every tap records the custom station and closes the screen. In multi-select
 * mode, a different station with an id is made current through saveStation, which raises the
 * loading flag and setLoading, then lowers both in the callback.
 */
package com.renvolia.templateapp.viewmodel.fragment.defaultstationselection

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.binding.StationsHost
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.veltario.VeltaRioRepo
import player.events.Disposer
import app.hero.HomeHeroRepo
import app.station.CustomStationStore

class DefaultStationSelectionFragmentVM :
    SingleListenerViewModel<DefaultStationSelectionFragmentVM.View>() {

    private var multiSelect = false
    private var disposer: Disposer? = null

    var stations: List<Startup.Station>? = null
        private set
    val loading = MutableLiveData<Boolean>()

    lateinit var style: Styles.Style

    interface View : Owner<DefaultStationSelectionFragmentVM> {
        fun setLoading(loading: Boolean)
        fun finish()
        fun onStationsUpdated()
    }

    // region Observer interface
    private var stationListener: StationsHost? = object : StationsHost {
        override fun onEvent(disposer: Disposer) {
            this@DefaultStationSelectionFragmentVM.disposer = disposer
        }

        override fun onStationSelected(station: Startup.Station) {
            // The custom station is stored before any branch, so it is saved even when the screen
            // then closes without changing the current station.
            CustomStationStore.setCustomStation(station.stationId)
            if (station.stationId == AppCore.currentStation?.stationId) {
                if (multiSelect) {
                    notifyStationsUpdated()
                } else {
                    finish()
                }
            } else {
                if (multiSelect) {
                    if (station.stationId != null) {
                        // Example: in multi-select mode, tapping a station whose id differs from
                        // the current one calls saveStation, while tapping the current one or one
                        // with a null id only refreshes the list.
                        saveStation(station.stationId!!)
                    } else {
                        notifyStationsUpdated()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    private fun saveStation(stationId: String) {
        loading.value = true
        owner?.setLoading(true)
        // The repo init, hero refresh and loading reset run inside the callback, so they follow
        // the switch to stationId.
        AppCore.setCurrentStation(stationId) {
            VeltaRioRepo.init(stationId)
            HomeHeroRepo.refresh()
            loading.value = false
            owner?.setLoading(false)
            owner?.onStationsUpdated()
        }
    }

    fun getStationListener(): StationsHost? = stationListener

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        stationListener = null
    }

    // region Selection
    private fun finish() {
        owner?.finish()
    }

    private fun notifyStationsUpdated() {
        owner?.onStationsUpdated()
    }
    // endregion

    fun loadStations(multiSelect: Boolean) {
        this.multiSelect = multiSelect
        this.stations = AppCore.stations.toMutableList()
        owner?.onUpdated(this)
    }
}
