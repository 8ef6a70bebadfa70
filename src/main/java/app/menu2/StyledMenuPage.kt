/*
 * Backs one styled menu entry and reports whether that entry's feature is the one currently shown.
 * configure stores the entry, its enabled flag, the icon and grid colours parsed from the style,
 * and whether the layout shows icons. It then registers with the navigator as a page listener and
 * pushes the navigator's current feature. Each later page change posts to liveFeature whether the
 * new feature matches the entry's feature. notifyMenuItem forwards the stored entry to the single
 * Host owner.
 */
package app.menu2

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.feature.FeatureEntry
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import framework.utils.extensions.toColor

class StyledMenuPage : SingleListenerViewModel<StyledMenuPage.Host>(), PageNavigator.PageListener {

    var unselectedColor: Int? = null
        private set
    var selectedSolidColor: Int? = null
        private set
    private var listener: FeatureNavigator? = null
    var style: Styles.Style? = null
        private set
    var menuItem: FeatureEntry? = null
        private set
    var showIcons: Boolean = true
        private set
    var enabled: Boolean = true
        private set
    var iconColor: Int? = null
        private set
    var liveFeature = MutableLiveData<Boolean>()
        private set

    private fun updateFeature(feature: Startup.Station.Feature?) {
        // postValue hands the result to observers on the main thread. When both the page feature
        // and menuItem (or its feature) are null, null == null, so true is posted.
        liveFeature.postValue(feature == menuItem?.feature)
    }

    fun configure(
        style: Styles.Style,
        menuItem: FeatureEntry,
        layout: Startup.LayoutType,
        enabled: Boolean,
        listener: FeatureNavigator?,
    ) {
        this.style = style
        this.menuItem = menuItem
        this.enabled = enabled
        iconColor = style.menuIconColor?.toColor()
        this.listener = listener
        // the selected grid colour is parsed but its value is not kept
        style.menuGridSelectedColor?.toColor()
        val selectedSolid =
            style.menuGridSelectedColorSolid?.toColor()
        val unselected = style.menuGridUnselectedColor?.toColor()
        selectedSolidColor = selectedSolid
        unselectedColor = unselected
        // Only LIST_NO_ICONS hides icons; every other layout type shows them.
        showIcons = when (layout) {
            Startup.LayoutType.LIST_NO_ICONS -> false
            else -> true
        }
        listener?.addListener(this)
        // Seeds liveFeature with the feature already on screen, so the entry's state is correct
        // before any page change arrives.
        listener?.feature?.let {
            updateFeature(it)
        }
    }

    fun notifyMenuItem() {
        // Does nothing unless both menuItem and an owner are present.
        menuItem?.let { owner?.onMenuItemClick(it) }
    }

    override fun onPageChanged(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        updateFeature(feature)
    }

    interface Host : SingleListenerViewModel.Owner<StyledMenuPage> {
        fun onMenuItemClick(menuItem: FeatureEntry)
    }

    override fun onStart() {
        super.onStart()
        listener?.removeListener(this)
    }

}
