/*
 * Hosts the home screen. It binds the layout to HomeActivityVM, hands itself to the view model as
 * its view, and answers the many host and listener callbacks in one of two ways: it pushes a
 * fragment onto a lazily built MultiStackNavigator in the content container, or it launches
 * another activity through activityResultLauncher with string-keyed extras. The navigator's root
 * fragment is chosen from AppCore's home feature the first time contentFragment is read. Every
 * fragment push closes the start drawer, but only some launches do. Back presses pop the stack
 * until a home root fragment is on top, and then finish the activity.
 */
package com.renvolia.templateapp.view.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import app.consent.ConsentManager
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.databinding.ActivityHomeBinding
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.activity.news.NewsActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import com.renvolia.templateapp.view.activity.youtube.YouTubeActivity
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM
import app.settings.SettingsFragment
import app.settings.SettingsHost
import app.stations.StationsFragment
import app.stations.StationsHost
import app.contacts.ContactsFragment
import app.contacts.ContactsFragmentListener
import app.fragment.sleeptimer.SleepTimerFragment
import app.fragment.sleeptimer.SleepTimerHost
import recordmessage.RecordMessageFragment
import recordmessage.RecordMessageHost
import app.schedule2.ScheduleFragment
import app.schedule2.ScheduleHost
import app.ui.schedule.ScheduleDayHost
import alarmsettings.AlarmSettingsFragment
import alarmsettings.AlarmSettingsHost
import favourites.FavouritesFragment
import favourites.FavouritesHost
import otherapps.OtherAppsFragment
import otherapps.OtherAppsHost
import youtube.YoutubeFragment
import youtube.YoutubeFragmentHost
import selberel.SelbeRelFragmentHost
import app.frequencies.FrequenciesFragment
import app.frequencies.FrequenciesHost
import app.webview.WebViewFragment
import app.webview.WebViewHost
import app.hilt.fragment.TrackFragment
import track.TrackFragmentHost
import app.hilt.fragment2.Home2Fragment
import home.HomeFragment
import home.HomeFragmentListener
import home.features.HomeFeatureFilter
import home.pager.HomePagerFragment
import home.pager.HomeListener
import news.NewsFragment
import news.NewsFragmentHost
import app.newsdetail.NewsDetailListener
import app.ondemand.OnDemandChannelsFragment
import app.ondemand.OnDemandChannelsListener
import ondemandfeed.OnDemandFeedFragment
import social.SocialFragment
import share.ShareActionListener
import listeners.ActivityListener

/**
 * Implements the view interface and every host and listener interface in one class, so each
 * callback below is an override of one of them and all share the same binding, navigator and view
 * model.
 */
open class HomeActivity : HiltHomeActivity(),
    HomeActivityVM.HomeView,
    AlarmSettingsHost,
    HomeFragmentListener,
    TrackFragmentHost,
    OnDemandChannelsListener,
    ActivityListener,
    NewsFragmentHost,
    NewsDetailListener,
    ContactsFragmentListener,
    FrequenciesHost,
    ShareActionListener,
    ScheduleHost,
    WebViewHost,
    ScheduleDayHost,
    YoutubeFragmentHost,
    SelbeRelFragmentHost,
    OtherAppsHost,
    RecordMessageHost,
    SleepTimerHost,
    StationsHost,
    HomeListener,
    SettingsHost,
    FavouritesHost {
    /**
     * Binding for LayoutIds.activityHome; every drawer close and the toolbar's MediaRouter button
     * are reached through it.
     */
    private val binding by ActivityViewBindingProperty<ActivityHomeBinding>(LayoutIds.activityHome)
    /**
     * The factory is passed as a lambda, so defaultViewModelProviderFactory is read only when the
     * delegate asks for it.
     */
    private val viewModel by ActivityAIMViewModelLazy(this, HomeActivityVM::class) { defaultViewModelProviderFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isCoreUninitialised returns true, onCreate stops here, so the view model never
        // receives this view and start() is never called for this instance.
        if (isCoreUninitialised) return
        // setView comes before start, so the view is already set on the view model when start runs
        // with the home layout type and this activity.
        viewModel.setView(this)
        viewModel.start(AppCore.homeLayoutType, this)
    }

    override fun bindViewModel(vm: HomeActivityVM) {
        // Fills the layout's data-binding variables viewModel and view, so layout expressions can
        // call both the view model and this activity.
        binding.viewModel = vm
        binding.view = this
    }

    // Root fragment depends on the type of the home feature
    private val fragmentHostLazy = lazyMultiStackNavigator(1, ViewIds.contentContainer) {
        // Worked cases: a HOME2 feature with three visible features gives HomePagerFragment, and
        // with one gives Home2Fragment; a null homeFeature makes the comparison false and gives
        // HomeFragment.
        when (AppCore.homeFeature?.type == Startup.FeatureType.HOME2) {
            true -> if (HomeFeatureFilter.visibleFeatures().size > 1) HomePagerFragment() else Home2Fragment()
            false -> HomeFragment()
        }
    }

    /**
     * Every access goes through the lazy value, so the first caller creates the navigator and its
     * root fragment, and later calls reuse that same instance.
     */
    override val contentFragment: MultiStackNavigator
        get() = fragmentHostLazy.value

    /**
     * Shared path for every drawer entry that opens a fragment: it pushes onto the current stack,
     * then closes the start drawer.
     */
    private fun showFragment(fragment: Fragment) {
        contentFragment.push(fragment)
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun showSleepTimer() {
        showFragment(SleepTimerFragment())
    }

    override fun showAreaSettings() {
        // Opens as a separate activity through the result launcher, and the drawer is left as it
        // is.
        activityResultLauncher.launch(Intent(this, AreasActivity::class.java))
    }

    override fun showRecordAudio() {
        showFragment(RecordMessageFragment())
    }

    override fun showContacts() {
        showFragment(ContactsFragment())
    }

    override fun showTracks() {
        showFragment(TrackFragment())
    }

    override fun showSettings() {
        showFragment(SettingsFragment())
    }

    override fun showHome2() {
        // Pops at most one level. With Home2Fragment and SettingsFragment stacked, one pop leaves
        // Home2Fragment on top; with a deeper stack, only the top fragment goes; with
        // Home2Fragment already on top, nothing is popped.
        if (contentFragment.currentStack.currentFragment !is Home2Fragment) {
            contentFragment.pop()
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun showStations() {
        showFragment(StationsFragment())
    }

    override fun onMenuClicked() {
        // Drawable for the MediaRouter button's remote indicator
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(
            CastDrawables.getDrawableForContext(
                this,
            ),
        )

        // When castPlayer is null, the button is not attached and discovery is not restarted. The
        // indicator drawable is still set and its state is still jumped.
        AppBootstrap.castPlayer?.addMediaRouterButton(binding.toolbarActions.mediaRouterButton)

        AppBootstrap.castPlayer?.reset()

        // Skips any state-change animation on the button's drawables, so the new indicator shows
        // its current state at once.
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
    }

    override fun openStation(stationId: String) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, StationChangeActivity::class.java)
            activityIntent.putExtra("station_id", stationId)
            launch(activityIntent)
        }
        // The home activity finishes straight after the launch, so the station change screen
        // replaces it on the back stack instead of stacking on it.
        finish()
    }

    override fun showNews(id: String?) {
        // A null id is passed on to newInstance unchanged.
        showFragment(NewsFragment.newInstance(id))
    }

    override fun showPreferences() {
        // Delegates entirely to ConsentManager; no fragment is pushed and the drawer is not
        // closed.
        ConsentManager.showPrivacyOptions()
    }

    override fun openNewsItem(
        featureId: String?,
        feedId: String?,
        pagerStartIndex: Int,
    ) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, NewsActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    // Null featureId or feedId values are stored as null strings under their keys,
                    // not left out.
                    putString("feature_id", featureId)
                    putString("feed_id", feedId)
                    // The page travels as an enum ordinal, so its meaning depends on the order of
                    // the PageNavigator.Page constants being the same wherever it is read.
                    putInt("page_ordinal", PageNavigator.Page.NEWS_ITEM_DETAIL.ordinal)
                    putInt("pager_start_idx", pagerStartIndex)
                },
            )
            launch(activityIntent)
        }
    }

    override fun openNewsSearch(
        query: String,
        featureId: String?,
    ) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, NewsActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putString("search_query", query)
                    putString("feature_id", featureId)
                    // Same target activity as openNewsItem but with the NEWS_SEARCH page, and with
                    // no feed id or pager index.
                    putInt("page_ordinal", PageNavigator.Page.NEWS_SEARCH.ordinal)
                },
            )
            launch(activityIntent)
        }
    }

    override fun openNewsItemInWebView(
        webUrl: String,
        title: String?,
    ) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, WebViewActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putString("title", title)
                    putString("url", webUrl)
                    // The article type is also sent as an ordinal, here of
                    // WebViewActivity.ArticleType.
                    putInt("type", WebViewActivity.ArticleType.NEWS_ARTICLE.ordinal)
                },
            )
            launch(activityIntent)
        }
    }

    override fun showWeb(id: String?) {
        showFragment(WebViewFragment.newInstance(null, id))
    }

    override fun onLinkTapped(
        webUrl: String,
        title: String?,
    ) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, WebViewActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putString("title", title)
                    // No "type" extra is sent, unlike openNewsItemInWebView.
                    putString("url", webUrl)
                },
            )
            launch(activityIntent)
        }
    }

    override fun showYouTube(id: String?) {
        showFragment(YoutubeFragment.newInstance(id))
    }

    /**
     * Same extras shape as openNewsItem, including the NEWS_ITEM_DETAIL page, but the index key is
     * start_idx and the target is YouTubeActivity.
     */
    override fun openYouTubeItem(
        featureId: String?,
        feedId: String?,
        startIndex: Int,
    ) {
        with(activityResultLauncher) {
            val activityIntent = Intent(this@HomeActivity, YouTubeActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putString("feature_id", featureId)
                    putString("feed_id", feedId)
                    putInt("page_ordinal", PageNavigator.Page.NEWS_ITEM_DETAIL.ordinal)
                    putInt("start_idx", startIndex)
                },
            )
            launch(activityIntent)
        }
    }

    override fun openOnDemand(
        featureId: String?,
        feedId: String?,
    ) {
        // Worked cases: with OnDemandChannelsFragment on top, OnDemandActivity is launched on the
        // ON_DEMAND page and the drawer is closed here, because showFragment is not used; on any
        // other top fragment, an OnDemandFeedFragment for the same ids is pushed instead.
        if (contentFragment.currentStack.currentFragment is OnDemandChannelsFragment) {
            with(activityResultLauncher) {
                val activityIntent =
                    Intent(this@HomeActivity, OnDemandActivity::class.java)
                activityIntent.putExtras(
                    Bundle().apply {
                        putInt("page_ordinal", PageNavigator.Page.ON_DEMAND.ordinal)
                        putString("feature_id", featureId)
                        putString("feed_id", feedId)
                    },
                )
                launch(activityIntent)
            }
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            showFragment(OnDemandFeedFragment.newInstance(featureId, feedId))
        }
    }

    override fun showFrequencies() {
        showFragment(FrequenciesFragment())
    }

    /**
     * Launches OnDemandActivity on the downloads page with no feature or feed id, then closes the
     * drawer itself, because no fragment is pushed.
     */
    override fun showDownloads() {
        with(activityResultLauncher) {
            val activityIntent =
                Intent(this@HomeActivity, OnDemandActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putInt("page_ordinal", PageNavigator.Page.ON_DEMAND_DOWNLOADS.ordinal)
                },
            )
            launch(activityIntent)
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun showCategorySettings() {
        // Plain launch with no extras; the drawer stays as it is.
        activityResultLauncher.launch(Intent(this, CategoriesActivity::class.java))
    }

    override fun showDefaultStationSettings() {
        activityResultLauncher.launch(Intent(this, DefaultStationSelectionActivity::class.java))
    }

    override fun showAlarm() {
        showFragment(AlarmSettingsFragment())
    }

    /**
     * Answers the alarm host's close callback by launching AlarmSettingsActivity; the fragment
     * stack and the drawer are left unchanged.
     */
    override fun close() {
        activityResultLauncher.launch(Intent(this, AlarmSettingsActivity::class.java))
    }

    override fun showHome() {
        // The same pattern as showHome2, but the guard checks for HomeFragment.
        if (contentFragment.currentStack.currentFragment !is HomeFragment) {
            // Pops at most one level, as in showHome2.
            contentFragment.pop()
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Both this and getPageNavigator return the same FeatureNavigator object, typed as
     * PageNavigator.
     */
    override fun getSearchParams(): PageNavigator = FeatureNavigator

    override fun getPageNavigator(): PageNavigator = FeatureNavigator

    // External links open in the browser, the rest in the in-app web view. The web view takes a
    // url only, so content is not shown.
    override fun openWebContent(url: String?, title: String?, content: String?, external: Boolean) {
        // A null url ends the call with no navigation at all, whatever external is.
        if (url == null) return
        // The external case goes through startActivity with ACTION_VIEW rather than
        // activityResultLauncher; the in-app case reuses onLinkTapped, so it sends no "type"
        // extra.
        if (external) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) else onLinkTapped(url, title)
    }

    override fun registerBackHandler() {
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed; each call adds another callback.
        onBackPressedDispatcher.addCallback(
            this@HomeActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The callback is always enabled, so it takes every back press. The activity
                    // finishes only when the top fragment is a HomeFragment, a HomePagerFragment
                    // or a Home2Fragment. In every other case it goes one step back and tracks
                    // the home screen.
                    if (contentFragment.currentStack.currentFragment is HomeFragment || contentFragment.currentStack.currentFragment is HomePagerFragment || contentFragment.currentStack.currentFragment is Home2Fragment) {
                        finish()
                    } else {
                        contentFragment.pop()
                        // Runs after every pop, even when the new top is not a home fragment. With
                        // HomeFragment, NewsFragment and a detail fragment stacked, one back press
                        // shows NewsFragment and still calls trackHomeScreen.
                        viewModel.trackHomeScreen()
                    }
                }
            },
        )
    }

    override fun openOnDemandChannels(id: String?) {
        // A null id is forwarded as is; this push does not check which fragment is on top, unlike
        // openOnDemand.
        showFragment(OnDemandChannelsFragment.newInstance(id))
    }

    override fun showSchedule() {
        showFragment(ScheduleFragment())
    }

    override fun showFavourites() {
        showFragment(FavouritesFragment())
    }

    override fun showOtherApps() {
        showFragment(OtherAppsFragment())
    }

    override fun showSocial() {
        showFragment(SocialFragment())
    }

    override fun openScheduleDetail(
        dayOfYear: Int,
        startIndex: Int,
    ) {
        // Worked case: dayOfYear 45 and startIndex 3 give the extras day_of_the_year=45 and
        // start_idx=3. Unlike the news and on-demand launches, no page ordinal is sent.
        with(activityResultLauncher) {
            val activityIntent =
                Intent(this@HomeActivity, ScheduleActivity::class.java)
            activityIntent.putExtras(
                Bundle().apply {
                    putInt("start_idx", startIndex)
                    putInt("day_of_the_year", dayOfYear)
                },
            )
            launch(activityIntent)
        }
    }
}
