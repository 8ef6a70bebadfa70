/*
 * Coordinates the home screen. start records the layout and page actions, sets FeatureNavigator to
 * the home page, and wires up the toolbar, play bar and drawer child view models. It then builds
 * advert configurations from AppCore, reports readiness to the owner and finally opens any pending
 * push notification. FeatureNavigator is shared state used by start, onStart, trackHomeScreen and
 * the drawer listener. Disposers collected through eventListener are disposed on each onStart, and
 * pageInfo only matters to the first onStart after start.
 */
package com.renvolia.templateapp.viewmodel.activity.home

import analytics.AnalyticsTracker
import app.base.SingleListenerViewModel
import app.feature2.FeatureNavigator
import app.feature2.PageActions
import app.feature2.PageNavigator.Page
import app.push.TopicManager
import com.renvolia.framework.adverts.obleno.OblenoAdProvider
import com.renvolia.framework.adverts.aim.AimAdProvider
import com.renvolia.framework.adverts.google.admanager.AdManagerAdProvider
import com.renvolia.framework.adverts.google.admob.AdMobAdProvider
import com.renvolia.framework.adverts.triton.TritonAdProvider
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.replaceAreaPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import adrequests.AdvertHandle
import adrequests.AdvertRequest
import player.events.Disposer
import adverts.AdConfig
import adverts.AdEvent

class HomeActivityVM : SingleListenerViewModel<HomeActivityVM.HomeView>() {

    lateinit var style: Styles.Style

    /**
     * Both are set by start. layoutType is handed to the drawer, and pageInfo is compared with
     * FeatureNavigator's actions in the next onStart.
     */
    private var layoutType: Startup.LayoutType? = null
    private var pageInfo: PageActions? = null

    /**
     * Each slot stays null unless loadAdverts finds a matching source. When several adverts share
     * a source, the last one in AppCore's list wins, because each match overwrites the slot.
     */
    var admanagerBanner: AdConfig? = null
    var admobBanner: AdConfig? = null
    var aimBanner: AdConfig? = null
    var aimAudioPreRoll: AdConfig? = null
    var tritonBanner: AdConfig? = null
    var oblenoAdvert: AdConfig? = null

    /**
     * Obtained through ParentAIMViewModelLazy with this view model passed as the parent, and
     * configured by start's bind steps.
     */
    val drawerVm: DrawerVM by ParentAIMViewModelLazy(
        this,
        DrawerVM::class
    )
    val toolbarVm: HomeToolbarViewVM by ParentAIMViewModelLazy(
        this,
        HomeToolbarViewVM::class
    )
    val playBarVm: TAPlayBarVM by ParentAIMViewModelLazy(
        this,
        TAPlayBarVM::class
    )

    /**
     * Holds disposers received through eventListener until the next onStart.
     */
    private val disposables = ArrayList<Disposer>()

    /**
     * Hands AppCore's rating and the Play URL to AnalyticsTracker.trackRating.
     */
    private fun showRatingPrompt() {
        val rating =
            AppCore.rating
        val iosAppId =
            AppCore.getGooglePlayUrl()
        AnalyticsTracker.trackRating(rating, iosAppId)
    }

    /**
     * Reads three advert lists from AppCore and turns each supported source into an AdConfig.
     * Unsupported sources fall to the else branch and are ignored, and so do null entries, whose
     * source is null.
     */
    private fun loadAdverts() {
        AppCore.getAdverts(Startup.AdvertType.BANNER).forEach { advert ->
            when (advert?.source) {
                Startup.AdvertSource.DFP -> {
                    admanagerBanner = AdConfig(
                        AdManagerAdProvider,
                        AdManagerAdProvider.AdType.BANNER,
                        listOf(AdManagerAdProvider.AdPlacement.BANNER),
                        mapOf(
                            "ad_unit_id" to advert?.publisherId,
                            "ad_params" to
                                    (advert?.customParameters
                                        ?.map {
                                            // Null keys and values become empty strings, and area
                                            // placeholders in values are replaced, so every
                                            // AdParam gets non-null text. A null parameter list
                                            // becomes an empty list.
                                            AdManagerAdProvider.AdParam(
                                                it.key ?: "",
                                                (it.value ?: "").replaceAreaPlaceholders()
                                            )
                                        } ?: emptyList())
                        )
                    )
                }
                Startup.AdvertSource.ADMOB -> {
                    admobBanner = AdConfig(
                        AdMobAdProvider,
                        AdMobAdProvider.AdType.BANNER,
                        listOf(AdMobAdProvider.AdPlacement.BANNER),
                        mapOf(
                            "ad_unit_id" to advert?.publisherId,
                            "ad_params" to
                                    (advert?.customParameters?.map {
                                        // Same key and value conversion as the DFP branch.
                                        AdMobAdProvider.AdParam(
                                            it.key ?: "",
                                            (it.value ?: "").replaceAreaPlaceholders()
                                        )
                                    }
                                        ?: emptyList())
                        )
                    )
                }
                Startup.AdvertSource.AIM_AD_SERVER -> {
                    aimBanner = AdConfig(
                        AimAdProvider,
                        AimAdProvider.AdPlacement.BANNER
                    )
                }
                Startup.AdvertSource.TRITON -> {
                    // If there is no current station, no Triton config or no banner size,
                    // return@forEach skips only this advert and the loop moves on to the next one.
                    val bannerSize =
                        AppCore.currentStation?.getHQTritonSDKConfig()?.bannerSize
                            ?: return@forEach
                    tritonBanner = AdConfig(
                        TritonAdProvider,
                        TritonAdProvider.AdType.BANNER,
                        listOf(TritonAdProvider.AdPlacement.BANNER.let {
                            // The width and height are written onto the BANNER placement object
                            // itself before it is put into the list.
                            it.x = bannerSize.width
                            it.y = bannerSize.height
                            it
                        })
                    )
                }
                else -> Unit
            }
        }
        // Only the AIM source is handled for audio pre-roll, and only the Obleno SDK source for
        // the server-side list below.
        AppCore.getAdverts(Startup.AdvertType.AUDIO_PREROLL).forEach { advert ->
            when (advert?.source) {
                Startup.AdvertSource.AIM_AD_SERVER -> {
                    aimAudioPreRoll = AdConfig(
                        AimAdProvider,
                        AimAdProvider.AdPlacement.LIVE_AUDIO_PRE_ROLL
                    )
                }
                else -> Unit
            }
        }
        AppCore.getAdverts(Startup.AdvertType.OBLENO_SERVER_SIDE).forEach { advert ->
            when (advert?.source) {
                Startup.AdvertSource.OBLENO_SDK -> {
                    // The server host and display zone are passed as options, and either of them
                    // may be null.
                    oblenoAdvert = AdConfig(
                        OblenoAdProvider,
                        OblenoAdProvider.AdType.AD_COMPANION,
                        options = mapOf(
                            "ad_server_host" to advert?.serverHost,
                            "display_zone" to advert?.displayZone
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Reads the pending notification once. For "rss", it opens the news item only if NewsFeedRepo
     * finds one. For "web", it opens the URL in a WEB feature built here. Any other type does
     * nothing.
     */
    private fun handleDeepLink() {
        TopicManager.getPendingNotification()?.let {
            when (it.type) {
                "rss" -> {
                    val newsItem =
                        NewsFeedRepo.getNewsItemForId(it.key, it.itemId)
                    if (newsItem != null) {
                        FeatureNavigator
                            .handlePage(
                                Page.NEWS_ITEM_DETAIL,
                                it.feature,
                                it.feed,
                                newsItem
                            )
                    }
                }
                "web" -> {
                    FeatureNavigator.handlePage(
                        Page.WEB,
                        Startup.Station.Feature().apply {
                            type = Startup.FeatureType.WEB
                        },
                        null,
                        Startup.Station.Link().apply {
                            url = it.url
                        }
                    )
                    // Only the web branch clears the pending notification, and only when it still
                    // equals the one just handled.
                    TopicManager.clearPendingNotificationIfEqual(it)
                }
            }
        }
    }

    /**
     * Sets the listener before calling configure. configure uses the layoutType stored by start,
     * so start must have run first.
     */
    private fun bindDrawer(
        navigator: FeatureNavigator
    ) {
        drawerVm.setListener(
            drawerListener
        )
        drawerVm.configure(
            layoutType, navigator
        )
    }

    private fun bindPlayBar() {
        playBarVm.bindNowPlaying()
    }

    private fun bindToolbar() {
        toolbarVm.setListener(
            toolbarListener
        )
        toolbarVm.attachHomePageIndexer()
    }

    /**
     * Order matters here. FeatureNavigator is initialised before the drawer receives it, and
     * adverts are loaded before the owner is told the view model is ready, so the AdConfig slots
     * are filled by then. The deep link is handled last.
     */
    fun start(type: Startup.LayoutType?, fpi: PageActions) {
        this.layoutType = type
        this.pageInfo = fpi
        // With no home feature, FeatureNavigator is not initialised here.
        AppCore.homeFeature?.let { homeFeature ->
            FeatureNavigator.init(
                fpi,
                Page.HOME,
                homeFeature
            )
        }
        showRatingPrompt()
        bindToolbar()
        bindPlayBar()
        bindDrawer(FeatureNavigator)
        loadAdverts()
        owner?.onViewModelReady(this)
        handleDeepLink()
    }

    /**
     * Re-announces the home page to navigator listeners, and does nothing if AppCore has no home
     * feature.
     */
    fun trackHomeScreen() {
        AppCore.homeFeature?.let { homeFeature ->
            FeatureNavigator.setPageAndNotifyListeners(
                Page.HOME,
                homeFeature
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // If the navigator's actions are still the object given to start, the page is reset to
        // HOME. For example, after start(type, a), an onStart with actions == a resets the page,
        // while a later onStart compares against null because pageInfo was cleared.
        FeatureNavigator.let { navigator ->
            if (navigator.actions == pageInfo) {
                navigator.setPageAndNotifyListeners(Page.HOME, AppCore.homeFeature)
            }
        }
        pageInfo = null
        // Disposers gathered since the last onStart are disposed and the list is emptied, so each
        // one is disposed only once.
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }

    /**
     * AdvertRequest callback that keeps disposers for onStart, ignores ad events, and disposes
     * each loaded advert handle as soon as it arrives.
     */
    val eventListener = object : AdvertRequest {
        override fun addDisposable(disposer: Disposer) {
            disposables.add(disposer)
        }

        override fun onAdEvent(event: AdEvent) {
        }

        override fun onAdvertLoaded(advert: AdvertHandle?) {
            advert?.dispose()
        }
    }

    private val drawerListener = DrawerStationListener()

    /**
     * Maps toolbar callbacks onto the owner; a cast change is passed on as onMenuClicked.
     */
    private val toolbarListener = object : HomeToolbarViewVM.HomeToolbarActions {
        override fun onBackPressed() {
            owner?.onBackPressed()
        }

        override fun onCastChanged() {
            owner?.onMenuClicked()
        }
    }

    interface HomeView : SingleListenerViewModel.Owner<HomeActivityVM> {
        fun onMenuClicked()
        fun onBackPressed()
    }

    /**
     * Sends a tapped drawer station straight to FeatureNavigator as a STATION_CHANGE page,
     * carrying only the station id.
     */
    class DrawerStationListener : DrawerVM.Host {
        override fun onStationClicked(stationItem: Startup.Station) {
            FeatureNavigator.handlePage(
                Page.STATION_CHANGE,
                null,
                null,
                stationItem.stationId
            )
        }
    }
}
