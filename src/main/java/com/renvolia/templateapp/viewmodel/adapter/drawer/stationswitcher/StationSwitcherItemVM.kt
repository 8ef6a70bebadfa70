/*
 * Wraps a station item view model for the drawer's station switcher. bindStation stores the
 * station and binds the inner item, and dispatchStation reports the stored station to the View
 * owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM

class StationSwitcherItemVM : SingleListenerViewModel<StationSwitcherItemVM.View>(),
    SingleListenerViewModel.Owner<StationItemVM> {

    val stationItemVM by ParentAIMViewModelLazy(this, StationItemVM::class)

    interface View : Owner<StationSwitcherItemVM> {
        fun onStationSelected(station: Startup.Station)
    }

    override fun onStart() {
        super.onStart()
    }

    private var station: Startup.Station? = null
    /**
     * Sets itself as the inner item's owner before binding, so the inner item's callbacks reach
     * this class. dispatchStation does nothing until this has run.
     */
    fun bindStation(item: Startup.Station) {
        station = item
        stationItemVM.owner = this
        stationItemVM.bind(item)
    }

    fun dispatchStation() {
        station?.let { owner?.onStationSelected(it) }
    }

}
