/*
 * Feeds at most five social items into a belt of cards, each bound to a freshly obtained item view
 * model. Clicks on a card come back to this adapter and are forwarded, with the adapter's feature,
 * to the listener. updateItems diffs the old list against the new one with the same five-item cap
 * before swapping the list, so notifications match getItemCount. refreshItems drops the lifecycle
 * owner and listener, after which clicks are ignored and newly created holders get no owner.
 */
package app.social

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.R
import app.binding.adapter.BaseRecyclerView
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.ui.util.isContextDestroyed
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.social.VeltaRioSocialItemVM
import app.databinding.HomeVeltaRioSocialItemViewBinding as HomeContentBeltSocialItemViewBinding

// Content-belt adapter for social feed items.
class SocialBeltAdapter(context: Context?, private var lifecycleOwner:LifecycleOwner?, theme:Startup.LayoutType, private var items:List<SocialItem>, private val feature:Startup.Station.Feature, private var listener:SocialBeltAdapter.SocialItemClickListener?): BaseFeatureAdapter<SocialBeltAdapter.SocialItemHolder>(), VeltaRioSocialItemVM.SocialItemClickListener
{
    override fun refreshItems()
    {
        lifecycleOwner = null
        listener = null
    }

    override fun onSocialItemClick(socialItem:SocialItem)
    {
        // Clicks after refreshItems, or with no listener, do nothing.
        if (listener != null) listener!!.onSocialItemClick(socialItem, feature)
    }

    interface SocialItemClickListener
    {
        fun onSocialItemClick(socialItem:SocialItem, feature:Startup.Station.Feature?)
    }

    abstract class SocialItemHolder(view:View):BaseRecyclerView.BaseViewHolder<VeltaRioSocialItemVM>(view);

    class BoundSocialItemHolder(private val binding:HomeContentBeltSocialItemViewBinding):SocialItemHolder(binding.root)
    {
        /**
         * Clears the pending or shown image load unless the context is destroyed, where calling
         * Glide.with would fail.
         */
        override fun onRecycled()
        {
            super.onRecycled()
            val context = binding.root.context
            if (!isContextDestroyed(context))
                Glide.with(context).clear(binding.image)
        }

        override fun bindViewModel(vm:VeltaRioSocialItemVM)
        {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    override fun onBindViewHolder(holder:SocialItemHolder, position:Int)
    {
        // A view model is obtained on every bind, given this adapter for click callbacks, then
        // filled from the item at this position.
        val vm = obtainViewModel(this, VeltaRioSocialItemVM::class)
        vm.setView(this)
        vm.bind(items[position])
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):SocialItemHolder
    {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.home_content_belt_social_item_view, parent, false) as HomeContentBeltSocialItemViewBinding
        // The owner may be null after refreshItems, and a binding without one does not observe
        // LiveData.
        binding.setLifecycleOwner(lifecycleOwner)
        return BoundSocialItemHolder(binding)
    }

    override fun getItemCount():Int
    {
        // For example, 8 items show 5 and 3 items show 3.
        val MAX_COUNT = 5
        return if (items.size < MAX_COUNT) items.size else MAX_COUNT
    }

    fun updateItems(newList:List<SocialItem>)
    {
        // The diff must be computed while items still holds the old list; the same cap of 5 keeps
        // its sizes in line with getItemCount.
        val diff = DiffUtil.calculateDiff(SocialItemDiffCallback(newList, items, 5))
        items = newList
        diff.dispatchUpdatesTo(this)
    }
}
