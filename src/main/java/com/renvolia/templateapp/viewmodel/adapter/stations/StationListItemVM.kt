/*
 * Wraps a station row. bind stores the station, makes this view model the owner of the child
 * StationItemVM and binds it, and a tap reports the stored station to this view model's own
 * listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup

class StationListItemVM: SingleListenerViewModel<StationListItemVM.StationListItemListener>(),
    SingleListenerViewModel.Owner<StationListItemVM>
{
    interface StationListItemListener: Owner<StationListItemVM>
    {
        fun onStationClick(station: Startup.Station)
    }

    // private vars
    private var station: Startup.Station? = null

    // public vars
    val stationItemVM by ParentAIMViewModelLazy(this, StationItemVM::class)

    // Functions
    fun bind(item: Startup.Station)
    {
        station = item

        stationItemVM.owner = this
        stationItemVM.bind(item)
    }

    /**
     * Does nothing until bind runs or while no listener is attached.
     */
    fun onItemTapped() { station?.let { owner?.onStationClick(it) } }
}
