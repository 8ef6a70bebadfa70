/*
 * Feeds the drawer's station switcher list. Each bind builds a new StationSwitcherItemVM for one
 * station and sets this adapter as its view, so a selection in an item returns through
 * onStationSelected and is passed on to the listener. With four or more stations the item count is
 * very large and positions wrap around the list, so the list scrolls as an endless loop.
 */
package app.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher.StationSwitcherItemVM
import app.databinding.StationSwitcherItemBinding

class StationSwitcherAdapter(
    includeContext: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val stations: List<Startup.Station>,
    private var listener: StationClickListener?
) : RecyclerView.Adapter<StationSwitcherAdapter.StationViewHolder>(), StationSwitcherItemVM.View {

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        // The modulo maps the very large looping positions back onto the list: with 5 stations,
        // position 12 gives index 2. With fewer than 4 stations, positions never reach the size,
        // so the index equals the position.
        val station = getStation(position % stations.size)
        val vm =
            StationSwitcherItemVM().apply {
                bindStation(station)
                setListener(this@StationSwitcherAdapter)
            }
        holder.bindViewModel(vm)
    }

    /**
     * Each binding takes the adapter's lifecycle owner when it is created, so holders created
     * after clear have none.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder =
        DataBindingUtil.inflate<StationSwitcherItemBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.drawerStation,
            parent,
            false
        ).apply { lifecycleOwner = this@StationSwitcherAdapter.lifecycleOwner }
            .let { StationBindingHolder(it) }

    fun clear() {
        lifecycleOwner = null
        listener = null
    }

    // Four or more stations loop endlessly
    override fun getItemCount(): Int {
        // An empty list gives 0 items, so onBindViewHolder and its modulo by zero are never
        // reached.
        return if (stations.size < 4) stations.size else Int.MAX_VALUE
    }

    fun getStation(index: Int): Startup.Station {
        return stations[index]
    }

    override fun onStationSelected(station: Startup.Station) {
        // Does nothing once clear has set the listener to null.
        listener?.onStationClicked(station)
    }

    abstract class StationViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<StationSwitcherItemVM>(view)

    class StationBindingHolder(private val binding: StationSwitcherItemBinding) :
        StationViewHolder(binding.root) {
        override fun bindViewModel(vm: StationSwitcherItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }

        override fun onRecycled() {
            val ctx = binding.root.context
            // Glide is asked to clear the image only while isDestroyed2 reports the context as
            // alive, because Glide.with rejects a destroyed activity.
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx).clear(binding.imageView)
            }
            // The view model is stopped, then ended with onStart, which is a view model's
            // teardown in this code.
            binding.viewModel?.onStop()
            binding.viewModel?.onStart()
        }
    }
}
