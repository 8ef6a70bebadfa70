/*
 * Shows a list of feeds as rows in a recycler. Each bind gets an item view model, sets the adapter
 * as its click listener, binds it with the feature and the feed at that position, and hands it to
 * the holder. Row clicks come back through onFeedClick and go on to the ChannelClickListener
 * together with the adapter's feature. refreshItems drops the listener and lifecycle owner, so
 * later clicks are ignored and new rows get no lifecycle owner. When a holder is recycled, its
 * icon's Glide request is cleared unless isDestroyed2 reports true for the context.
 */
package app.ui.veltario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.databinding.HomeVeltaRioOdChannelItemViewThemeOneBinding
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM

class VeltaRioODChannelAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    strings: Languages.Language.Strings,
    style: Styles.Style,
    private var channels: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var listener: ChannelClickListener?
) : BaseFeatureAdapter<VeltaRioODChannelAdapter.VeltaRioViewHolder>(),
    VeltaRioODChannelItemViewVM.FeedClickListener {

    /**
     * Gets the tapped feed together with the feature the adapter was built with.
     */
    interface ChannelClickListener {
        fun onChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    /**
     * Common holder type, so the adapter's generic type doesn't depend on the single concrete
     * layout binding.
     */
    abstract class VeltaRioViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<VeltaRioODChannelItemViewVM>(view)

    class VeltaRioChannelViewHolder(private val binding: HomeVeltaRioOdChannelItemViewThemeOneBinding) :
        VeltaRioViewHolder(binding.root) {
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.run {
                // Glide.with refuses a destroyed activity, so clearing is skipped in that case.
                if (!isDestroyed2()) {
                    Glide.with(this)
                        .clear(binding.iconView)
                }
            }
        }

        override fun bindViewModel(vm: VeltaRioODChannelItemViewVM) {
            super.bindViewModel(vm)
            binding.itemVm = vm
        }
    }

    /**
     * Releases both references. The list stays, so rows can still bind, but their clicks go
     * nowhere afterwards.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        // get data
        val channel = channels[position]
        // create our view model
        val vm =
            obtainViewModel(this, VeltaRioODChannelItemViewVM::class) as VeltaRioODChannelItemViewVM
        // The adapter listens in place of the caller, so every click passes through onFeedClick,
        // which adds the feature.
        vm.setListener(this)
        vm.bind(feature, channel)
        holder.bindViewModel(vm)
    }

    /**
     * The generic inflate is cast to the one row binding, so every view type gets this same
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.homeVeltaRioOdChannelItemViewThemeOne,
            parent,
            false
        ) as HomeVeltaRioOdChannelItemViewThemeOneBinding
        // Without a lifecycle owner, LiveData in the layout is not observed. After refreshItems this
        // is null.
        binding.lifecycleOwner = lifecycleOwner
        return VeltaRioChannelViewHolder(binding)
    }

    override fun getItemCount() = channels.size

    override fun onFeedClick(channel: Startup.Station.Feed) {
        // Null after refreshItems or when built with null, in which case the click is dropped.
        listener?.onChannelSelected(channel, feature)
    }
}
