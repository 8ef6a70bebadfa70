/*
 * Holds the data for a list of other stations and forwards station clicks to the owning Listener.
 * configure must run before style, title or stations are read, because they stay null until then.
 */
package com.renvolia.templateapp.viewmodel.view

import app.base.SingleListenerViewModel
import app.binding.NewsItemsHost
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

class StationSwitcherVM : SingleListenerViewModel<StationSwitcherVM.Listener>(), NewsItemsHost {

    interface Listener : SingleListenerViewModel.Owner<StationSwitcherVM> {
        fun onStationClicked(stationItem: Startup.Station)
    }

    var style: Styles.Style? = null
        private set
    var title: String? = null
        private set
    var stations: List<Startup.Station>? = null
        private set

    fun configure(
        strings: Languages.Language.Strings,
        style: Styles.Style,
        feature: Startup.Station.Feature?,
        stations: List<Startup.Station>
    ) {
        this.style = style
        // The feature's title is used when present; a null feature or a null title falls back to
        // the localized menu string.
        this.title = feature?.title ?: strings.menu_other_stations
        // Works on a new list so the caller's list is left as it was, then drops the current
        // station if there is one. remove drops only the first equal entry.
        this.stations = stations.toMutableList().apply { AppCore.currentStation?.let { remove(it) } }
    }

    override fun onStationClicked(stationItem: Startup.Station) {
        // Does nothing when no owner is attached.
        owner?.onStationClicked(stationItem)
    }

    override fun onStart() {
        super.onStart()
    }
}
