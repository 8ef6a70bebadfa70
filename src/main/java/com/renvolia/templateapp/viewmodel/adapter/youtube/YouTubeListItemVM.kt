package com.renvolia.templateapp.viewmodel.adapter.youtube

import app.base.SingleListenerViewModel
import app.datetime.formatDate
import app.datetime.parseDate
import app.login.LoginCoordinator
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem

/*
    The YouTubeListItemVM drives a YouTube list item
 */

class YouTubeListItemVM : SingleListenerViewModel<YouTubeListItemVM.Navigator>() {

    /*
        The YouTubeListItemVM Navigator interface (What operations should the Fragment this ViewModel
        binds to support?)
     */

    interface Navigator: Owner<YouTubeListItemVM> {
        fun openItem(youTubeItem: YouTubeItem)
    }

    // A string representation of the published date
    var date: String? = null
        private set

    // The YouTubeItem for this list item
    private var item: YouTubeItem? = null

    // The ViewModel for the youtube item view
    private val viewModelLazy: Lazy<YouTubeItemVM> =
        ParentAIMViewModelLazy(this, YouTubeItemVM::class)

    /**
     * Resolved through viewModelLazy on first access; bind forces that.
     */
    val itemViewModel: YouTubeItemVM
        get() = viewModelLazy.value

    // Bind the YouTubeListItemVM
    fun bind(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {
        item = youTubeItem
        // Stays null when there is no published value or it fails to parse.
        date = youTubeItem.item.published?.let {
            // Day has no leading zero and the hour is on a 24-hour clock.
            it.parseDate()?.let { date ->
                date.formatDate(format = "d MMM yyyy HH:mm")
            }
        }
        // The child view model gets the same item so its lock state follows the same feature.
        itemViewModel.bind(theme, youTubeItem)
    }

    // When the item is clicked, open it through the Navigator unless it is locked
    fun onItemClicked() {
        item?.let {
            // Lock state is checked against the session at click time, not the state cached at
            // bind.
            if (it.feature.shouldLockForLoginState(LoginCoordinator.isSessionValid())) {
                LoginCoordinator.setDebugMode(false)
            } else {
                owner?.openItem(it)
            }
        }
    }
}
