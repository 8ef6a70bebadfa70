/*
 * Feeds a list of FeatureEntry items to a RecyclerView, inflating grid cells or list rows
 * according to the layout given at construction. Each bind builds a fresh StyledMenuPage from the
 * global AppCore style and icon-mask setting, registers the adapter as its host, and hands it to
 * the view holder's data binding. Clicks travel from the page back through onMenuItemClick to the
 * optional MenuItemClickListener.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.base.SingleListenerViewModel
import app.bootstrap.LayoutIds
import app.binding.adapter.BaseRecyclerView
import app.feature.FeatureEntry
import app.feature2.FeatureNavigator
import app.menu2.StyledMenuPage
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.databinding.MenuGridCellBinding
import app.databinding.MenuListRowBinding

/**
 * Shows the menu items as a grid or as a list, depending on the layout type.
 */
class MenuAdapter(
        context: Context?,
        lifecycleOwner: LifecycleOwner?,
        private var navItems: List<FeatureEntry>,
        style: Styles.Style,
        private val layout: Startup.LayoutType,
        private val eventSink: FeatureNavigator?,
        clickListener: MenuItemClickListener?
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>(),
        StyledMenuPage.Host {
    private var lifecycleOwner: LifecycleOwner? = lifecycleOwner
    private var clickListener: MenuItemClickListener? = clickListener

    /**
     * Plain list indexing, so a position outside navItems throws IndexOutOfBoundsException.
     */
    private fun getItem(position: Int) = navItems[position]

    /**
     * Becomes a no-op once clearReferences has set the listener to null.
     */
    override fun onMenuItemClick(menuItem: FeatureEntry) {
        clickListener?.onMenuItemClick(menuItem)
    }

    /**
     * Only affects later work: bindings already inflated keep the lifecycle owner they were given,
     * holders created afterwards get none, and clicks are dropped.
     */
    fun clearReferences() {
        lifecycleOwner = null
        clickListener = null
    }

    override fun onBindViewHolder(viewHolder: MenuViewHolder, position: Int) {
        // A new page for every bind means no state from the item this holder showed before carries
        // over; the host is set before configure runs.
        val vm = StyledMenuPage().apply {
            setListener(this@MenuAdapter)
            configure(AppCore.style, getItem(position), layout, AppCore.shouldMaskMenuIcons(), eventSink)
        }

        viewHolder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewTypeIndex: Int): MenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The layout is fixed for the whole adapter, so viewTypeIndex is never read and every
        // holder in one list has the same class.
        return if (layout == Startup.LayoutType.GRID) {
            // attachToRoot is false because RecyclerView adds the returned view itself; the
            // lifecycle owner lets LiveData used by the binding update the view.
            DataBindingUtil.inflate<MenuGridCellBinding>(
                    inflater,
                    LayoutIds.MENU_GRID_CELL,
                    parent,
                    false
            ).also { it.lifecycleOwner = lifecycleOwner }.let {
                GridCellViewHolder(
                        it
                )
            }
        } else {
            DataBindingUtil.inflate<MenuListRowBinding>(
                    inflater,
                    LayoutIds.MENU_LIST_ROW,
                    parent,
                    false
            ).also { it.lifecycleOwner = lifecycleOwner }.let { ListRowViewHolder(
                    it
            ) }
        }
    }

    override fun getItemCount(): Int {
        return navItems.size
    }

    /**
     * Common base so the adapter can declare a single holder type for both layouts.
     */
    abstract class MenuViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<StyledMenuPage>(view)

    class GridCellViewHolder(private val binding: MenuGridCellBinding) : MenuViewHolder(binding.root) {
        /**
         * Glide.with rejects a destroyed activity, so the image request is cleared only while the
         * context is still alive; then the current page is stopped if it is a
         * SingleListenerViewModel, and onStart is called on it if it is a StyledMenuPage.
         */
        override fun onRecycled() {
            binding.root.context.let {
                if (!it.isDestroyed2()) {
                    Glide.with(it).clear(binding.imageView)
                }
            }
            (binding.viewModel as? SingleListenerViewModel<*>)?.onStop()
            (binding.viewModel as? StyledMenuPage)?.onStart()
        }

        /**
         * The base bindViewModel runs first, then the page is set on the binding so the layout's
         * expressions read it.
         */
        override fun bindViewModel(vm: StyledMenuPage) {
            super.bindViewModel(vm)

            binding.viewModel = vm
        }
    }

    class ListRowViewHolder(private val binding: MenuListRowBinding) : MenuViewHolder(binding.root) {
        /**
         * Same cleanup and order as the grid cell, applied to the list row's image view and page.
         */
        override fun onRecycled() {
            binding.root.context.let {
                if (!it.isDestroyed2()) {
                    Glide.with(it).clear(binding.imageView)
                }
            }
            (binding.viewModel as? SingleListenerViewModel<*>)?.onStop()
            (binding.viewModel as? StyledMenuPage)?.onStart()
        }

        override fun bindViewModel(vm: StyledMenuPage) {
            super.bindViewModel(vm)

            binding.viewModel = vm
        }
    }
}
