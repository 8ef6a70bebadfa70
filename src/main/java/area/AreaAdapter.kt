/*
 * Shows a list of Startup.Area rows in a RecyclerView through data binding. onCreateViewHolder
 * wraps an inflated AreaRowBinding in a BoundAreaHolder. onBindViewHolder pairs the area at each
 * position with an AreaRowVM whose listener is this adapter. A row click therefore goes from the
 * view model to onAreaClicked, then on to the OnAreaClickListener while one is set.
 */
package area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter
import app.binding.adapter.BaseRecyclerView.BaseViewHolder
import app.bootstrap.LayoutIds
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM
import app.databinding.AreaRowBinding

class AreaAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private var areas: List<Startup.Area>,
    private var listener: OnAreaClickListener?
) : BaseRecyclerAdapter<AreaAdapter.AreaHolder>(), AreaRowVM.Listener {

    class BoundAreaHolder(private val binding: AreaRowBinding) : AreaHolder(binding.root) {
        override fun bindViewModel(vm: AreaRowVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
        }
    }

    abstract class AreaHolder(view: View) : BaseViewHolder<AreaRowVM>(view)

    interface OnAreaClickListener {
        fun onAreaClick(area: Startup.Area)
    }

    /**
     * Clears both the listener and the lifecycle owner. Afterwards clicks are dropped, and holders
     * created later bind with no lifecycle owner.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    // ***********************
    // AreaRowVM.Listener
    // ***********************

    override fun onAreaClicked(area: Startup.Area) {

        listener?.onAreaClick(area)

    }

    // ***********************
    // RecyclerView.Adapter
    // ***********************

    override fun onBindViewHolder(holder: AreaHolder, position: Int) {

        // Position ranges over 0 until areas.count(), the value getItemCount reports.
        val area = areas[position]

        // bind vm
        val vm = obtainViewModel(this, AreaRowVM::class) as AreaRowVM
        // Passing the adapter lets the view model report clicks back through onAreaClicked.
        vm.setView(this)
        vm.bindArea(area)

        // bind holder
        holder.bindViewModel(vm)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // inflate layout
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.area_row, parent, false) as AreaRowBinding
        // Lets LiveData in the row's binding expressions be observed; with a null owner those
        // values are not watched.
        binding.lifecycleOwner = lifecycleOwner

        return BoundAreaHolder(binding)

    }

    override fun getItemCount(): Int {
        return areas.count()
    }

}
