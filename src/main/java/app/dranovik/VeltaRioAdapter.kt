/*
 * Shows at most five ODItem entries in a RecyclerView belt and picks one of three item layouts
 * from layoutType. onCreateViewHolder inflates a data binding and gives it the adapter's current
 * lifecycle owner. onBindViewHolder gets a VeltaRioODItemVM, binds the item to it and hands it to
 * the holder. submitList diffs through VeltaRioDiffCallback with the same limit of five, so the
 * diff sizes match getItemCount. On recycle, each holder clears its Glide image unless the context
 * is destroyed.
 */
package app.dranovik

import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.VeltaRioODItemBindingBase
import app.model.player.PlaybackController
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM
import download.ConfigurableManager

// Limit number of items to five
class VeltaRioAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<ODItem>,
    downloadManager: ConfigurableManager<*>,
    player: PlaybackController,
    feature: Startup.Station.Feature
) : BaseFeatureAdapter<VeltaRioAdapter.VeltaRioViewHolder>() {

    /**
     * Kept as a var separate from the constructor parameter so refreshItems() can drop it.
     */
    private var lifecycleOwner: LifecycleOwner?
    private var feature: Startup.Station.Feature
    private var player: PlaybackController

    /**
     * After refreshItems, bindings inflated by onCreateViewHolder get a null lifecycle owner, so their
     * LiveData is not observed.
     */
    override fun refreshItems() {
        lifecycleOwner = null
    }

    /**
     * viewType is ignored, so every holder in one adapter uses the same layout. THEME_TWO and
     * THEME_THREE get their own layouts, and any other layoutType falls back to the theme-one
     * layout. Each inflate passes attachToRoot false because RecyclerView attaches the item view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (layoutType) {
            Startup.LayoutType.THEME_TWO -> DataBindingUtil
                .inflate<VeltaRioODItemBindingBase>(
                    inflater,
                    LayoutIds.CONTENT_BELT_ITEM_THEME_TWO,
                    parent,
                    false
                )
                .apply {
                    // The owner is read when the holder is inflated, so holders created before
                    // refreshItems keep the old owner.
                    setLifecycleOwner(this@VeltaRioAdapter.lifecycleOwner)
                }
                .let {
                    ThemeTwoViewHolder(
                        it
                    )
                }

            Startup.LayoutType.THEME_THREE -> DataBindingUtil
                .inflate<VeltaRioODItemBindingBase>(
                    inflater,
                    LayoutIds.CONTENT_BELT_OD_ITEM_THEME_THREE,
                    parent,
                    false
                )
                .apply {
                    setLifecycleOwner(this@VeltaRioAdapter.lifecycleOwner)
                }
                .let {
                    ThemeThreeViewHolder(
                        it
                    )
                }

            else -> DataBindingUtil
                .inflate<VeltaRioODItemBindingBase>(
                    inflater,
                    LayoutIds.CONTENT_BELT_OD_ITEM_THEME_ONE,
                    parent,
                    false
                )
                .apply {
                    setLifecycleOwner(this@VeltaRioAdapter.lifecycleOwner)
                }
                .let {
                    ThemeOneViewHolder(
                        it
                    )
                }
        }
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        // position is always below getItemCount, which is at most 5, so this index stays inside
        // items.
        items[position].apply {
            // The view model gets the whole items list, not only the visible five, together with
            // this item and the feature.
            val vm = obtainViewModel(
                this@VeltaRioAdapter, VeltaRioODItemVM::class
            )
            vm.bind(
                layoutType,
                this,
                items,
                feature
            )
            holder.bindViewModel(vm)
        }
    }

    /**
     * Caps the count at five: 8 items give 5, 3 give 3, and an empty list gives 0.
     */
    override fun getItemCount(): Int = if (items.size < 5) items.size else 5

    fun submitList(newList: List<ODItem>) {
        // The diff must run before items is replaced because the callback needs the old list. Note
        // the argument order: the new list comes first. With a limit of 5, an old list of 7 and a
        // new list of 2 are compared as 5 against 2, which matches what getItemCount reports
        // before and after.
        val result: DiffUtil.DiffResult = DiffUtil
            .calculateDiff(
                VeltaRioDiffCallback(
                    newList,
                    items,
                    5
                )
            )
        // items must change before the updates are dispatched, because the notifications trigger
        // rebinds that read items.
        items = newList
        result.dispatchUpdatesTo(this)
    }

    /**
     * A common base type lets onCreateViewHolder return any of the three theme holders.
     */
    abstract class VeltaRioViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<VeltaRioODItemVM>(view)

    class ThemeOneViewHolder(private val binding: VeltaRioODItemBindingBase) :
        VeltaRioViewHolder(binding.root) {
        override fun onRecycled() {
            super.onRecycled()
            val context: Context = binding.root.context
            // Clearing is skipped when isDestroyed2 reports the context as destroyed, because
            // Glide.with rejects a destroyed activity.
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }

        override fun bindViewModel(vm: VeltaRioODItemVM) {
            super.bindViewModel(vm)
            // The base bind runs first, and then the binding receives the view model for its
            // layout expressions.
            binding.setViewModel(vm)
        }
    }

    class ThemeThreeViewHolder(private val binding: VeltaRioODItemBindingBase) :
        VeltaRioViewHolder(binding.root) {
        override fun onRecycled() {
            super.onRecycled()
            val context: Context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }

        override fun bindViewModel(vm: VeltaRioODItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    class ThemeTwoViewHolder(private val binding: VeltaRioODItemBindingBase) :
        VeltaRioViewHolder(binding.root) {
        override fun onRecycled() {
            super.onRecycled()
            val context: Context = binding.root.context
            if (!context.isDestroyed2()) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }

        override fun bindViewModel(vm: VeltaRioODItemVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * The properties have no initializers, so they are assigned here. `this.` is needed because
     * the constructor parameters have the same names.
     */
    init {
        this.lifecycleOwner = lifecycleOwner
        this.player = player
        this.feature = feature
    }
}
