/*
 * Adapts a StationItemVM for one station cell. It reports clicks on the cell through
 * StationClickListener, using the station kept by the last bind.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM

class VeltaRioStationItemVM : SingleListenerViewModel<VeltaRioStationItemVM.StationClickListener>(),
    SingleListenerViewModel.Owner<StationItemVM> {

    private var station: Station? = null

    private val itemVM: Lazy<StationItemVM> = ParentAIMViewModelLazy(this, StationItemVM::class)

    /**
     * Returns null until bind has run.
     */
    fun getStation() = station

    fun getItemVM() = itemVM.value

    fun bind(theme: LayoutType, station: Station) {
        this.station = station

        getItemVM().apply {
            // Passing this wrapper to setListener is possible because the class implements
            // SingleListenerViewModel.Owner<StationItemVM>.
            setListener(this@VeltaRioStationItemVM)
            bind(station)
        }
    }

    fun dispatchStationClick() {
        // Sends nothing if no station is bound or no owner is set.
        station?.also { station -> owner?.onStationClick(station) }
    }

    interface StationClickListener : SingleListenerViewModel.Owner<VeltaRioStationItemVM> {
        fun onStationClick(station: Station)
    }
}
