/*
 * Lists the feeds of one station feature in a RecyclerView, with the row layout chosen once by
 * layoutType. onCreateViewHolder inflates one of three data-binding layouts and wraps it in the
 * matching ChannelHolder subclass. onBindViewHolder binds an ODChannelListItemViewVM to the feed
 * at each position and to the shared feature. Each view model gets this adapter as its listener,
 * so a click comes back through onChannelClick and goes to the OnChannelClickListener while one is
 * set. When a holder is recycled, its Glide image request is cleared so a reused row does not keep
 * loading or showing the old image.
 */
package channel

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
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM
import app.databinding.OdChannelItemThemeOneBinding
import app.databinding.OdChannelItemThemeThreeBinding
import app.databinding.OdChannelListItemBinding as OdChannelItemThemeTwoBinding

class ChannelAdapter(
    context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    strings: Languages.Language.Strings,
    style: Styles.Style,
    private var feeds: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var listener: OnChannelClickListener?
) : BaseRecyclerAdapter<ChannelAdapter.ChannelHolder>(), ODChannelListItemViewVM.Listener {

    class ThemeOneHolder(private val binding: OdChannelItemThemeOneBinding) : ChannelHolder(binding.root) {
        override fun bindViewModel(vm: ODChannelListItemViewVM) {
            super.bindViewModel(vm)
            binding.vm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            // Glide.with on a destroyed activity throws, so clearing is skipped once isDestroyed2
            // reports the context as destroyed.
            if (!ctx.isDestroyed2()) Glide.with(ctx).clear(binding.imageView)
        }
    }

    /**
     * Its binding type is the aliased OdChannelListItemBinding import, whose variable setter is
     * setOdChannelListItemVm rather than setVm.
     */
    class ThemeTwoHolder(private val binding: OdChannelItemThemeTwoBinding) : ChannelHolder(binding.root) {

        override fun bindViewModel(vm: ODChannelListItemViewVM) {
            super.bindViewModel(vm)
            binding.setOdChannelListItemVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) Glide.with(ctx).clear(binding.iconView)
        }

    }

    class ThemeThreeHolder(private val binding: OdChannelItemThemeThreeBinding) : ChannelHolder(binding.root) {

        override fun bindViewModel(vm: ODChannelListItemViewVM) {
            super.bindViewModel(vm)
            binding.vm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            if (!ctx.isDestroyed2()) Glide.with(ctx).clear(binding.imageView)
        }
    }

    abstract class ChannelHolder(view: View) : BaseViewHolder<ODChannelListItemViewVM>(view)

    interface OnChannelClickListener {
        fun onChannelClick(channel: Startup.Station.Feed)
    }

    /**
     * Clears the listener and lifecycle owner. Afterwards clicks are dropped, and holders created
     * later bind with no lifecycle owner.
     */
    override fun refreshItems() {
        listener = null
        lifecycleOwner = null
    }

    // ***********************
    // ODChannelListItemViewVM.Listener
    // ***********************

    override fun onChannelClick(channel: Startup.Station.Feed?) {

        // A null feed from the view model is ignored; a non-null one reaches the outer listener
        // only while that listener is set.
        channel?.let { listener?.onChannelClick(it) }

    }

    // ***********************
    // RecyclerView.Adapter
    // ***********************

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) {

        // Position ranges over 0 until feeds.count(), the value getItemCount reports.
        val channel = feeds[position]

        // bind vm
        val vm = obtainViewModel(this, ODChannelListItemViewVM::class) as ODChannelListItemViewVM

        // The adapter itself is the view model's listener, which routes its clicks into
        // onChannelClick above.
        vm.setListener(this)
        vm.bind(
            feature,
            channel
        )

        // bind holder
        holder.bindViewModel(vm)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // viewType is not used, so every row of one adapter shares a layout. THEME_TWO and
        // THEME_THREE pick their own layouts, and every other layoutType falls through to theme
        // one.
        when (layoutType) {
            Startup.LayoutType.THEME_TWO -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutIds.od_channel_item_theme_two,
                    parent,
                    false
                ) as OdChannelItemThemeTwoBinding
                // With the lifecycle owner set, LiveData used in the layout's expressions is
                // observed and the row updates itself; a null owner leaves those values unwatched.
                binding.lifecycleOwner = lifecycleOwner
                return ThemeTwoHolder(binding)
            }

            Startup.LayoutType.THEME_THREE -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutIds.od_channel_item_theme_three,
                    parent,
                    false
                ) as OdChannelItemThemeThreeBinding
                binding.lifecycleOwner = lifecycleOwner
                return ThemeThreeHolder(binding)
            }

            else -> {
                // The cast holds only when the theme-one layout's generated binding is
                // OdChannelItemThemeOneBinding; the other two branches rely on the same pairing
                // for their own layouts.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutIds.od_channel_item_theme_one,
                    parent,
                    false
                ) as OdChannelItemThemeOneBinding
                binding.lifecycleOwner = lifecycleOwner
                return ThemeOneHolder(binding)
            }
        }

    }

    override fun getItemCount(): Int {
        return feeds.count()
    }

}
