/*
 * Wraps a YouTube item for the home list. bind keeps the item and passes the theme and item on to
 * a YouTubeItemVM obtained through ParentAIMViewModelLazy, while clickItem reports the kept item
 * to the owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM

class VeltaRioYouTubeItemVM : SingleListenerViewModel<VeltaRioYouTubeItemVM.VeltaRioYouTubeItemView>() {

    interface VeltaRioYouTubeItemView : Owner<VeltaRioYouTubeItemVM> {
        fun onYouTubeItemClicked(youTubeItem: YouTubeItem)
    }

    val youTubeViewModel by ParentAIMViewModelLazy(
        this,
        YouTubeItemVM::class
    )

    private var youTubeItem: YouTubeItem? = null

    fun bind(
        theme: Startup.LayoutType,
        youTubeItem: YouTubeItem
    ) {
        this.youTubeItem = youTubeItem
        this.youTubeViewModel.bind(theme, youTubeItem)
    }

    fun clickItem() {
        val youTubeItem = youTubeItem
        // A click before bind sends nothing because no item is stored.
        if (youTubeItem != null) owner?.onYouTubeItemClicked(youTubeItem)
    }
}
