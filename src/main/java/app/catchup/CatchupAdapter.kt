/*
 * Each row is inflated with data binding into a layout chosen by the layout type and is driven by
 * a VeltaRioCatchupItemVM. onBindViewHolder obtains a VM, gives it this adapter as its view, feeds
 * it the episode and feature, and the holder routes a tap on the row to that VM. The lifecycle
 * owner and listener are held in mutable fields so that refreshItems can drop both, and rows
 * inflated after that do not observe LiveData.
 */
package app.catchup

import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM

/**
 * Home belt of the station's recent catchup episodes; a tap on one hands it to the listener.
 */
class CatchupAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private val episodes: List<Episode>,
    private val feature: Startup.Station.Feature,
    private var listener: EpisodeClickListener?
) : BaseFeatureAdapter<CatchupAdapter.CatchupViewHolder>(), VeltaRioCatchupItemVM.View {

    /**
     * After detach, new bindings get no lifecycle owner and clicks are dropped.
     */
    override fun refreshItems() {
        // Rows inflated before this call keep the owner they were given, since onCreateViewHolder
        // sets it only at inflation.
        lifecycleOwner = null
        listener = null
    }

    /**
     * The episode list is fixed at construction, so the count never changes.
     */
    override fun getItemCount() = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatchupViewHolder {
        // THEME_TWO and THEME_THREE have their own layouts; any other layout type uses theme one.
        val layoutId = when (layoutType) {
            Startup.LayoutType.THEME_TWO -> LayoutIds.home_content_belt_catchup_item_view_theme_two
            Startup.LayoutType.THEME_THREE -> LayoutIds.home_content_belt_catchup_item_view_theme_three
            else -> LayoutIds.home_content_belt_catchup_item_view_theme_one
        }
        // Inflating through DataBindingUtil creates the layout's binding; with a null owner, as
        // after refreshItems, its LiveData expressions are not observed.
        return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false).let {
            it.lifecycleOwner = lifecycleOwner
            CatchupViewHolder(it.root)
        }
    }

    override fun onBindViewHolder(holder: CatchupViewHolder, position: Int) {
        // Each bind sets this adapter as the VM's view before binding the episode and feature,
        // then hands the VM to the holder.
        ActivityViewModels.obtainViewModel(this, VeltaRioCatchupItemVM::class).also {
            it.setView(this)
            it.bindEpisode(episodes[position], feature)
            holder.bindViewModel(it)
        }
    }

    class CatchupViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioCatchupItemVM>(view) {

        override fun bindViewModel(vm: VeltaRioCatchupItemVM) {
            super.bindViewModel(vm)
            // The click listener is set again on every bind, so a recycled row sends its tap to
            // the VM of its current episode.
            itemView.setOnClickListener { vm.dispatchEpisode() }
        }
    }

    /**
     * Ignored once refreshItems has cleared the listener.
     */
    override fun onEpisodeClick(episode: Episode) {
        listener?.onEpisodeSelected(episode)
    }

    interface EpisodeClickListener {
        fun onEpisodeSelected(item: Episode)
    }
}
