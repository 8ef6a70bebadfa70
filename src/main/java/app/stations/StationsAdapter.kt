/*
 * Binds each station of the list given at construction to a grid cell through a station list item
 * view model. The adapter registers itself as each view model's listener, so a tap comes back
 * through onStationClick and is passed on to the outer listener.
 */
package app.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter
import app.binding.adapter.BaseRecyclerView.BaseViewHolder
import app.bootstrap.LayoutIds
import app.databinding.StationListItemBinding
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM

/**
 * Lists the stations a listener can switch to, one grid cell each. A tapped cell's station goes
 * to the listener.
 */
class StationsAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private var stations: List<Startup.Station>,
    private var listener: Listener?
) : BaseRecyclerAdapter<StationsAdapter.StationHolder>(), StationListItemVM.StationListItemListener {

    interface Listener {
        fun onStationSelected(station: Startup.Station)
    }

    class StationHolder(private val binding: StationListItemBinding) : BaseViewHolder<StationListItemVM>(binding.root) {
        override fun bindViewModel(vm: StationListItemVM) {
            super.bindViewModel(vm)
            // The base class's binding runs first, then the layout's view model variable is set.
            binding.setStationListItemVm(vm)
        }
    }

    override fun onStationClick(station: Startup.Station) {
        listener?.onStationSelected(station)
    }

    /**
     * Drops the listener and lifecycle owner; later taps are ignored.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: StationHolder, position: Int) {
        // A view model is obtained on every bind, so the listener and station are set again each
        // time a cell is reused for another position.
        val vm = obtainViewModel(this, StationListItemVM::class)
        vm.setListener(this)
        vm.bind(stations[position])
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationHolder {
        // The cast fails if the cell layout's generated binding is not a StationListItemBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.station_item_grid_cell,
            parent,
            false
        ) as StationListItemBinding
        // Holders created after refreshItems get a null owner, so their bindings don't observe
        // LiveData.
        binding.lifecycleOwner = lifecycleOwner
        return StationHolder(binding)
    }

    override fun getItemCount(): Int = stations.size
}
