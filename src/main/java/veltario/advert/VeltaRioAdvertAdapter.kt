/*
 * Supplies one advert row to a RecyclerView. It binds the given Startup.Advert through a
 * VeltaRioAdvertVM that has this adapter as its owner.
 */
package veltario.advert

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.base.SingleListenerViewModel
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import app.databinding.HomeVeltaRioAdvertBinding
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM

class VeltaRioAdvertAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val advert: Startup.Advert
) :
    BaseFeatureAdapter<VeltaRioAdvertAdapter.BaseAdvertHolder>(), SingleListenerViewModel.Owner<VeltaRioAdvertVM> {

    /**
     * Views inflated after this call are bound with no lifecycle owner.
     */
    override fun refreshItems() {
        lifecycleOwner = null
    }

    /**
     * The row count is fixed at one, so the position passed to bindAdvert is 0.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: BaseAdvertHolder, position: Int) {

        (obtainViewModel(this, VeltaRioAdvertVM::class) as VeltaRioAdvertVM).run {

            // The owner is set again on every bind, before the advert and position are passed in.
            owner = this@VeltaRioAdvertAdapter
            bindAdvert(advert, position)
            holder.bindViewModel(this)
        }
    }

    /**
     * viewType is ignored because every row uses the same advert layout, and the cast requires
     * that layout to inflate to HomeVeltaRioAdvertBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdvertHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, LayoutIds.HOME_CONTENT_BELT_ADVERT, parent, false
        ) as HomeVeltaRioAdvertBinding

        binding.lifecycleOwner = lifecycleOwner
        return AdvertHolder(binding)
    }

    /**
     * Base holder type that keeps the adapter's type parameter independent of any one binding
     * class.
     */
    abstract class BaseAdvertHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioAdvertVM>(view)

    class AdvertHolder(
        private val binding: HomeVeltaRioAdvertBinding
    ) : BaseAdvertHolder(binding.root) {

        override fun bindViewModel(vm: VeltaRioAdvertVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }
}
