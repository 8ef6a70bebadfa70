/*
 * Shows Startup.Station.App entries as data-bound grid cells. Each bind gets an OtherAppVM from
 * ActivityViewModels, registers the adapter as its listener and sets the app. Clicks come back
 * through onAppClick and are forwarded to the OnOtherAppClickListener. refreshItems drops both the
 * lifecycle owner and the listener, and recycled cells clear their Glide image request.
 */
package app.otherapps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.OtherAppsGridCellBinding
import app.ui.util.isContextDestroyed
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.otherapps.OtherAppVM

class OtherAppsAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val apps: List<Startup.Station.App>,
    private var listener: OnOtherAppClickListener?
) : BaseRecyclerView.BaseRecyclerAdapter<OtherAppsAdapter.OtherAppVH>(), OtherAppVM.Listener {

    interface OnOtherAppClickListener {
        fun onAppClick(app: Startup.Station.App)
    }

    //** BaseRecyclerAdapter
    override fun refreshItems() {
        // After this, clicks are no longer forwarded and cells inflated later have no lifecycle
        // owner.
        lifecycleOwner = null
        listener = null
    }

    //** RecyclerView.Adapter<OtherAppVH>
    override fun getItemCount(): Int = apps.size

    override fun onBindViewHolder(holder: OtherAppVH, position: Int) {
        val app = apps[position]
        val vm = ActivityViewModels.obtainViewModel(this, OtherAppVM::class)
        vm.setListener(this)
        vm.setApp(app)
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherAppVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<OtherAppsGridCellBinding>(
            layoutInflater,
            LayoutIds.otherAppsGridCell,
            parent,
            false
        )
        // Only cells inflated after this point pick up the owner; existing cells keep theirs.
        binding.lifecycleOwner = lifecycleOwner
        return OtherAppBindingHolder(binding)
    }

    //** OtherAppVM.Listener
    override fun onAppClick(app: Startup.Station.App?) {
        // A null app from the view model is ignored, as is every click once refreshItems has
        // cleared the listener.
        if (app != null) listener?.onAppClick(app)
    }

    abstract class OtherAppVH(view: View) : BaseRecyclerView.BaseViewHolder<OtherAppVM>(view)

    class OtherAppBindingHolder(private val binding: OtherAppsGridCellBinding) : OtherAppVH(binding.root) {
        override fun bindViewModel(vm: OtherAppVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            // Glide.with fails on a destroyed activity context, hence the check; clearing cancels
            // any pending load into the reused image view.
            if (!isContextDestroyed(context)) Glide.with(context).clear(binding.imageView)
        }
    }
}
