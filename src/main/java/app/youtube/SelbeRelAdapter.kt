/*
 * Adapts a list of YouTube items to recycler rows, with the layout type choosing the row layout.
 * Each bound row gets a VeltaRioYouTubeItemVM from ActivityViewModels, with this adapter set as
 * its view. A row tap calls the view model's clickItem, and the adapter, as that view, passes
 * onYouTubeItemClicked on to the listener. submitList swaps the items through a diff.
 */
package app.youtube

import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.youtube.list.YouTubeDiffCallback
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube.VeltaRioYouTubeItemVM

/**
 * Home belt of a YouTube feature's videos; a tap on one hands it to the listener.
 */
class SelbeRelAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<YouTubeItem>,
    private val feature: Startup.Station.Feature,
    private var listener: YouTubeItemClickListener?
) : BaseFeatureAdapter<SelbeRelAdapter.YouTubeViewHolder>(), VeltaRioYouTubeItemVM.VeltaRioYouTubeItemView {

    /**
     * Clears the owner and listener rather than reloading items. Rows inflated afterwards get no
     * lifecycle owner, so their LiveData bindings are not observed.
     */
    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YouTubeViewHolder {
        // THEME_TWO and THEME_THREE have their own layouts; every other type, THEME_ONE included,
        // takes the theme one layout.
        val layoutId = when (layoutType) {
            Startup.LayoutType.THEME_TWO -> LayoutIds.home_content_belt_yt_item_view_theme_two
            Startup.LayoutType.THEME_THREE -> LayoutIds.home_content_belt_yt_item_view_theme_three
            else -> LayoutIds.home_content_belt_yt_item_view_theme_one
        }
        return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false).let {
            // Lets the row's binding follow the item view model's LiveData.
            it.lifecycleOwner = lifecycleOwner
            YouTubeViewHolder(it.root)
        }
    }

    override fun onBindViewHolder(holder: YouTubeViewHolder, position: Int) {
        // The view model has this adapter as its view and the item at position before the holder
        // binds it.
        ActivityViewModels.obtainViewModel(this, VeltaRioYouTubeItemVM::class).also {
            it.setView(this)
            it.bind(layoutType, items[position])
            holder.bindViewModel(it)
        }
    }

    fun submitList(newItems: List<YouTubeItem>) {
        // The diff must see the old list, so it is computed before items is replaced.
        val diffResult = DiffUtil.calculateDiff(YouTubeDiffCallback(newItems, items))
        items = newItems
        // Dispatched after the swap, so getItemCount already gives the new size when the
        // RecyclerView applies the updates.
        diffResult.dispatchUpdatesTo(this)
    }

    class YouTubeViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioYouTubeItemVM>(view) {

        override fun bindViewModel(vm: VeltaRioYouTubeItemVM) {
            super.bindViewModel(vm)
            // Set again on each bind, so a recycled row's tap reaches the view model of the item
            // it now shows.
            itemView.setOnClickListener { vm.clickItem() }
        }
    }

    /**
     * Ignored once refreshItems has cleared the listener.
     */
    override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) {
        listener?.onYouTubeSelected(youTubeItem)
    }

    interface YouTubeItemClickListener {
        fun onYouTubeSelected(youTubeItem: YouTubeItem)
    }
}
