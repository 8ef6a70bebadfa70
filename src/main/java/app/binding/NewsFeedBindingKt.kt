/*
 * Sets up a ViewPager2 of news feeds with a matching TabLayout. setNewsFeeds builds the pager
 * adapter and registers a Disposer with the host first. It then attaches a TabLayoutMediator,
 * gives each tab a view from createTabView and keeps the pager in step with tab selection. After a
 * later pass on the UI thread, fillTabsIfFit chooses fixed, full-width tabs or scrollable tabs,
 * depending on whether the tabs fit.
 */
package app.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.binding.text.setTextColorHex
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import home.adapter.HomePagerAdapter
import player.events.Disposer

/**
 * Inflates with a null root, so the view comes back unattached and ready to become a tab's custom
 * view.
 */
fun createTabView(context: Context, title: String, style: Styles.Style) : View {
    val inflater : LayoutInflater = LayoutInflater.from(context)
    val v: View = inflater.inflate(LayoutIds.news_tab_view, null)

    val txtVwTitle : AimTextView = v.findViewById<AimTextView>(ViewIds.txtVwTitle)
    txtVwTitle.setTextColorHex(style.scheduleDayOfWeekTextColor)
    txtVwTitle.text = title
    return v
}

fun ViewPager2.setNewsFeeds(
    feed: Startup.Station.Feature?,
    eventListener: FeedsHost?,
    parentFragment: Fragment?,
    style: Styles.Style,
    tbLyt: TabLayout?
) {
    // Bails out without a parent fragment or feature; a feature with no feeds still gets an
    // adapter over an empty list.
    val host = parentFragment ?: return
    val stationFeature = feed ?: return
    val feedsList = stationFeature.feeds ?: emptyList()

    // Swiping is allowed only with two or more feeds; with one feed or none, the pager stays put.
    isUserInputEnabled = feedsList.size > 1
    val pagerAdapter = HomePagerAdapter(host, stationFeature, feedsList)
    adapter = pagerAdapter

    // Declared before the Disposer so its closure reads whatever these hold when dispose runs; if
    // it runs before they are set, the null checks skip them.
    var tabMediator: TabLayoutMediator? = null
    var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    eventListener?.onEvent(object : Disposer {
        override fun dispose() {
            tabMediator?.detach()
            tabSelectedListener?.let { tbLyt?.removeOnTabSelectedListener(it) }
            pagerAdapter.release()
            this@setNewsFeeds.adapter = null
        }
    })

    if (tbLyt != null) {
        // attach() creates one tab per adapter item right away, which is why custom views can be
        // set just after it.
        tabMediator = TabLayoutMediator(tbLyt, this) { _, _ ->
            // Tab views are assigned below.
        }.also { it.attach() }

        // getTabAt returns null for an index at or past tabCount, so the let skips that index;
        // titles come from feedsList at the same index, and a null title shows as empty text.
        for (index in 0 .. tbLyt.tabCount) {
            tbLyt.getTabAt(index)?.let { tab ->
                tab.customView = createTabView(
                    context,
                    feedsList[index].title ?: "",
                    style
                )
            }
        }

        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // Jumps without animation, so a tab tap moves straight to that feed.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) this@setNewsFeeds.setCurrentItem(tab.position, false)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }.also { tbLyt.addOnTabSelectedListener(it) }

        // Scrollable first, so the tabs measure at their own width before fillTabsIfFit compares
        // them.
        tbLyt.tabMode = TabLayout.MODE_SCROLLABLE
        // Posted to run later on the UI thread, so the widths it reads come from a layout pass.
        tbLyt.post { fillTabsIfFit(this, tbLyt) }
    }
}

/**
 * Compares the summed measured widths of the TabLayout's children with the width of the pager's
 * parent. Example: with a 1080 px parent, 900 px of tabs switches to fixed tabs filling the width,
 * while 1200 px keeps them scrollable.
 */
private fun fillTabsIfFit(
    viewPager: ViewPager2,
    tbLyt: TabLayout
) {
    val parent = viewPager.parent
    // A pager without a ViewGroup parent, such as one not yet attached, leaves the tabs as they
    // are.
    if (parent !is ViewGroup) return

    var totalTabWidth = 0
    for (child in tbLyt.children) {
        totalTabWidth += child.measuredWidth
    }

    val availableWidth = parent.measuredWidth
    if (availableWidth >= totalTabWidth) {
        val params = tbLyt.layoutParams
        // The layout must span the parent before GRAVITY_FILL can stretch the tabs across it.
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        tbLyt.layoutParams = params

        tbLyt.tabMode = TabLayout.MODE_FIXED
        tbLyt.tabGravity = TabLayout.GRAVITY_FILL
    } else {
        tbLyt.tabMode = TabLayout.MODE_SCROLLABLE
    }
}
