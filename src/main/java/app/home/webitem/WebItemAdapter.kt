/*
 * Shows at most five of a feature's links in a RecyclerView, using one of three row layouts picked
 * by the theme. Each bound row gets a WebItemVM with this adapter attached as its view. A link
 * opened from that view model comes back through onOpenLink and goes to the LinkClickListener
 * together with the feature. When a holder is created, the adapter's lifecycle owner is set on its
 * binding. When a holder is recycled, it clears the Glide load on its thumbnail.
 */
package app.home.webitem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.WebItemBinding
import app.databinding.HomeVeltaRioWebItemViewThemeOneBinding as WebItemThemeOneBinding
import app.databinding.HomeVeltaRioWebItemViewThemeTwoBinding as WebItemThemeTwoBinding
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Link
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM.WebItemView

/**
 * The theme is fixed for the adapter's lifetime, so every holder it creates uses the same layout.
 * The listener may be null, in which case link selections are dropped.
 */
class WebItemAdapter(context: Context?,
                     private var lifecycleOwner: LifecycleOwner?,
                     private val theme: LayoutType,
                     private var links: List<Link>,
                     private val feature: Feature,
                     private var listener: LinkClickListener?) : BaseFeatureAdapter<WebItemAdapter.WebItemViewHolder>(), WebItemView {

    /**
     * The position indexes links directly; getItemCount caps the count, so positions past the
     * fifth link are never bound.
     */
    override fun onBindViewHolder(holder: WebItemViewHolder, position: Int) {
        val link = links[position]
        // The view model comes from ActivityViewModels with this adapter as the key object.
        // attachListener registers the adapter so the view model can call onOpenLink on it.
        val vm = ActivityViewModels.obtainViewModel(this, WebItemVM::class)
        vm.attachListener(this)
        vm.bind(theme, link, feature)
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // THEME_THREE and THEME_TWO get their own layouts; every other LayoutType falls through to
        // the theme-one layout.
        return when (theme) {
            LayoutType.THEME_THREE -> {
                val viewBinding = DataBindingUtil.inflate(inflater, LayoutIds.home_content_belt_web_item_view_theme_three, parent, false) as WebItemBinding
                // Lets LiveData in the layout update the views; after refreshItems this is null for
                // newly created holders.
                viewBinding.setLifecycleOwner(lifecycleOwner)
                ThemeThreeViewHolder(viewBinding)
            }
            LayoutType.THEME_TWO -> {
                val viewBinding2 = DataBindingUtil.inflate(inflater, LayoutIds.home_content_belt_web_item_view_theme_two, parent, false) as WebItemThemeTwoBinding
                viewBinding2.setLifecycleOwner(lifecycleOwner)
                ThemeTwoViewHolder(viewBinding2)
            }
            else -> {
                // The cast must match the layout's generated binding class, or the inflate fails
                // with a ClassCastException.
                val viewBinding1 = DataBindingUtil.inflate(inflater, LayoutIds.home_content_belt_web_item_view_theme_one, parent, false) as WebItemThemeOneBinding
                viewBinding1.setLifecycleOwner(lifecycleOwner)
                ThemeOneViewHolder(viewBinding1)
            }
        }
    }

    override fun getItemCount(): Int {
        // Caps the row count at five: with 8 links it returns 5, and with 3 links it returns 3.
        return if (links.size < 5) links.size else 5
    }

    override fun refreshItems() {
        // Only affects holders created later; bindings that already hold the previous owner keep
        // it.
        lifecycleOwner = null
    }

    override fun onOpenLink(link: Link) {
        // Adds the adapter's feature so the receiver knows which feature the selected link belongs
        // to.
        listener?.onLinkSelected(link, feature)
    }

    /**
     * Provides callback for when user clicks on link
     */
    interface LinkClickListener {
        /**
         * Receives the selected link and the feature the adapter was built with.
         */
        fun onLinkSelected(link: Link, feature: Feature)
    }

    /**
     * Generic ViewHolder
     */
     abstract class WebItemViewHolder(v: View) : BaseRecyclerView.BaseViewHolder<WebItemVM>(v)

    /**
     * ThemeOne ViewHolder
     */
    class ThemeOneViewHolder(private val binding: WebItemThemeOneBinding) : WebItemViewHolder(binding.root) {
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            // Glide.with rejects a destroyed Activity, so the thumbnail is cleared only when
            // isDestroyed2 reports the context as alive.
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.thumbnail)
            }
        }

        override fun bindViewModel(viewModel: WebItemVM) {
            super.bindViewModel(viewModel)
            // The layout reads its data from this view model; the base call runs first.
            binding.setViewModel(viewModel)
        }
    }

    /**
     * ThemeTwo ViewHolder
     */
    class ThemeTwoViewHolder(private val binding: WebItemThemeTwoBinding) : WebItemViewHolder(binding.root) {
        /**
         * Same recycle handling as ThemeOneViewHolder, applied to the theme-two binding's
         * thumbnail.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.thumbnail)
            }
        }

        override fun bindViewModel(viewModel: WebItemVM) {
            super.bindViewModel(viewModel)
            binding.setViewModel(viewModel)
        }
    }

    /**
     * ThemeThree ViewHolder
     */
    class ThemeThreeViewHolder(private val binding: WebItemBinding) : WebItemViewHolder(binding.root) {
        /**
         * Same recycle handling again, here for the binding used by THEME_THREE.
         */
        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context).clear(binding.thumbnail)
            }
        }

        /**
         * Binds the view model into the theme-three layout after the base class has handled it.
         */
        override fun bindViewModel(viewModel: WebItemVM) {
            super.bindViewModel(viewModel)
            binding.setViewModel(viewModel)
        }
    }
}
