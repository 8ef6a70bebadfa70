/*
 * Sets up the home drawer by inflating a station switcher stub and by wiring a drawer toggle to
 * the toolbar. The switcher is bound inside the stub's inflate listener, so that listener has to
 * be set before inflate is called. Binding attaches the navigation view and the switcher list to
 * the drawer, sets the lifecycle owner and view model, and gives the list a
 * StationSwitcherAdapter.
 */
package app.binding

import android.graphics.Color
import android.view.ViewStub
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.navigation.NavigationView
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.view.HomeDrawerLayout
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import app.databinding.BaseStationSwitcherBinding
import app.drawer.StationClickListener
import app.utils.findActivity
import resources.R
import app.drawer.StationSwitcherAdapter
import framework.utils.extensions.toColor

fun HomeDrawerLayout.inflateStationSwitcher(
    vm: DrawerVM?,
    owner: LifecycleOwner?,
    stationSwitcherCallbacks: StationClickListener?,
    defaultToggleIfTabless: Boolean?
) {
    // Nothing is inflated unless a view model is present and the flag is exactly true; a null flag
    // counts as false.
    if (null == vm || defaultToggleIfTabless != true) return
    owner ?: return
    // A ViewStub is removed from the hierarchy once inflated, so a second call finds no stub and
    // does nothing.
    findViewById<ViewStub>(R.id.station_switcher_stub)?.let { stub ->
        stub.setOnInflateListener { _, view ->
            (DataBindingUtil.bind<BaseStationSwitcherBinding>(view))
                ?.bindStationSwitcher(this, owner, vm, owner, stationSwitcherCallbacks)
        }
        stub.inflate()
    }
}

private fun BaseStationSwitcherBinding.bindStationSwitcher(
    homeDrawerLayout: HomeDrawerLayout,
    owner: LifecycleOwner,
    vm: DrawerVM,
    lifecycleOwner: LifecycleOwner,
    stationSwitcherCallbacks: StationClickListener?,
) {
    val navView: NavigationView = homeDrawerLayout.findViewById(R.id.side_nav_view)
    homeDrawerLayout.bindViews(navView, recyclerStationSwitcher)
    setLifecycleOwner(owner)
    setVm(vm.stationSwitcherVM)
    // Scrolling is only needed once there are enough stations to fill the switcher
    if (vm.stationSwitcherVM.stations?.count()?.let { it < 4 } == true) {
        recyclerStationSwitcher.setScrollingEnabled(false)
    }
    val _adapter = StationSwitcherAdapter(
        includeContext = root.context,
        lifecycleOwner = lifecycleOwner,
        stations = vm.stationSwitcherVM.stations ?: emptyList(),
        listener = stationSwitcherCallbacks
    )
    recyclerStationSwitcher.setStationSwitcherAdapter(_adapter)
}

/**
 * Set up drawer toggle
 */
fun HomeDrawerLayout.setupDrawerToggle(
    toolbar: Toolbar,
    defaultToggleIfTabless: Boolean?
) {
    val toggle = ActionBarDrawerToggle(
        findActivity(this),
        this,
        toolbar,
        R.string.navigation_drawer_open,
        R.string.navigation_drawer_close
    )
    this.addDrawerListener(toggle)
    // Unlike the switcher check, a null flag here enables the drawer indicator.
    toggle.isDrawerIndicatorEnabled = defaultToggleIfTabless ?: true
    toggle.syncState()
    toggle.drawerArrowDrawable.color = AppCore.primaryColor?.toColor() ?: Color.BLACK
}
