/*
 * Adapter over a list of stations. Each row is inflated from a data binding layout chosen by
 * layout type, then bound to a VeltaRioStationItemVM obtained from ActivityViewModels. Row clicks
 * go through that view model, and this adapter, as its StationClickListener, hands the station on
 * to the listener. After refreshItems clears the lifecycle owner and the listener, rows created
 * later get no owner and clicks go nowhere.
 */
package app.veltario3

import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.BR
import app.bootstrap.LayoutIds
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station.VeltaRioStationItemVM

/**
 * Home belt of the app's other stations; a tap on one hands it to the listener.
 */
class VeltaRioStationAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private val stations: List<Startup.Station>,
    private var listener: OnStationClickListener?
) : BaseFeatureAdapter<VeltaRioStationAdapter.StationViewHolder>(), VeltaRioStationItemVM.StationClickListener {

    /**
     * After detach, new bindings get no lifecycle owner and clicks are dropped.
     */
    override fun refreshItems() {
        // Only holders created after this get a null owner; bindings already inflated keep the
        // owner they were given.
        lifecycleOwner = null
        listener = null
    }

    override fun getItemCount() = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        // THEME_TWO, THEME_THREE and THEME_FOUR have their own layouts; any other type uses theme one.
        val layoutId = when (layoutType) {
            Startup.LayoutType.THEME_TWO -> LayoutIds.home_content_belt_stations_item_view_theme_two
            Startup.LayoutType.THEME_THREE -> LayoutIds.home_content_belt_stations_item_view_theme_three
            Startup.LayoutType.THEME_FOUR -> LayoutIds.home_content_belt_stations_item_view_theme_four
            else -> LayoutIds.home_content_belt_stations_item_view_theme_one
        }
        // The row is inflated with attachToRoot false, because RecyclerView attaches it itself.
        // The binding stays reachable from the root view, and StationViewHolder.bindViewModel
        // relies on that through getBinding.
        return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false).let {
            it.lifecycleOwner = lifecycleOwner
            StationViewHolder(it.root)
        }
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        ActivityViewModels.obtainViewModel(this, VeltaRioStationItemVM::class).also {
            it.setListener(this)
            it.bind(layoutType, stations[position])
            holder.bindViewModel(it)
        }
    }

    class StationViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioStationItemVM>(view) {

        override fun bindViewModel(vm: VeltaRioStationItemVM) {
            super.bindViewModel(vm)
            // When the view has no binding, getBinding returns null and the safe call skips
            // setting the viewModel variable, but the click listener below is still set.
            DataBindingUtil.getBinding<ViewDataBinding>(itemView)?.setVariable(BR.viewModel, vm)
            // The click listener is replaced on each bind, so a recycled row dispatches to the
            // view model it was last bound to.
            itemView.setOnClickListener { vm.dispatchStationClick() }
        }
    }

    /**
     * Ignored once refreshItems has cleared the listener.
     */
    override fun onStationClick(station: Startup.Station) {
        listener?.onStationClick(station)
    }

    interface OnStationClickListener {
        fun onStationClick(station: Startup.Station)
    }
}
