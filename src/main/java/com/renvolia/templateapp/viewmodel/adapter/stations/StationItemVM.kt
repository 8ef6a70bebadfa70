/*
 * Holds one station row's data: bind stores the station and resolves its switcher logo drawable
 * from the station id.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import station.artwork.StationSwitcherLogoImage

class StationItemVM: SingleListenerViewModel<Any>()
{
    var station: Startup.Station? = null
        private set(mStation) { field = mStation }

    var logoResId: Int? = null
        private set

    lateinit var style: Styles.Style

    fun bind(item: Startup.Station)
    {
        station = item
        // Stays null when the station has no id, so no logo lookup is made.
        logoResId = item.stationId?.let {
            StationSwitcherLogoImage(
                it
            ).getResourceId()
        }
    }
}
