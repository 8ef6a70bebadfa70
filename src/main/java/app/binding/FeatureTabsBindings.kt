/*
 * Sets up a ViewPager2 with one fragment page per station feature. When a TabLayout is given, it
 * links tabs to pages and gives each tab a custom title view from createTabView, colored with the
 * style's schedule day-of-week text color. The adapter is handed to the callbacks through a
 * Disposer that resets it and detaches it from the pager.
 */
package app.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.binding.text.setTextColorHex
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import features.FeaturePagerAdapter
import framework.utils.extensions.recyclerView
import player.events.Disposer

object FeatureTabsBindings {
    @JvmStatic
    fun createTabView(
        context: Context,
        title: String,
        style: Styles.Style
    ): View {
        // Inflating with a null parent means the layout's root layout attributes are not turned
        // into layout params here.
        val view = LayoutInflater.from(context).inflate(R.layout.news_tab_view, null)

        val textView = view.findViewById<AimTextView>(R.id.txtVwTitle)

        textView.setTextColorHex(style.scheduleDayOfWeekTextColor)
        textView.text = title

        return view
    }

    @BindingAdapter(
        "stationFeatures",
        "stationFragment",
        "featureTabsStyle",
        "featureTabLayout",
        "featureTabCallbacks",
        requireAll = false
    )
    @JvmStatic
    fun ViewPager2.bindFeatureTabs(
        features: List<Startup.Station.Feature>?,
        fragment: Fragment?,
        style: Styles.Style,
        tabLayout: TabLayout?,
        callback: FeatureCallbacks?
    ) {
        if (features == null || fragment == null) return
        // With a single feature, swiping is turned off, so the only page can't be dragged.
        isUserInputEnabled = features.size > 1

        NewsPagerHelper.setup(recyclerView)

        val adapter = FeaturePagerAdapter(fragment, features)
        this.adapter = adapter

        callback?.onEvent(object : Disposer {
            override fun dispose() {
                adapter.reset()
                this@bindFeatureTabs.adapter = null
            }
        })

        if (tabLayout != null) {
            // The mediator gets an empty configure step, so tab text comes only from the custom
            // views set below. It is attached first so the tabs exist when tabCount and getTabAt
            // are read.
            TabLayoutMediator(
                tabLayout,
                this
            ) { _, _ -> }.attach()
            for (i in 0..tabLayout.tabCount) {
                // A missing title shows as an empty string.
                tabLayout.getTabAt(i)?.customView = createTabView(
                    context = context,
                    title = features[i].title ?: "",
                    style = style
                )
            }

            // Selecting a tab jumps the pager straight to that page with no scroll animation.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        this@bindFeatureTabs.setCurrentItem(it.position, false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }
}
