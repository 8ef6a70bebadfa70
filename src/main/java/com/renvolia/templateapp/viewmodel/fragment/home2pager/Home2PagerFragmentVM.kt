/*
 * A view model for a pager page that acts as a PageNavigator by passing navigation calls on to an
 * outer navigator given in attach, while it keeps its own feature, feed, page and actions values.
 * attach must run first: it loads the visible features, stores the outer navigator, reports
 * HOME2PAGER with the home feature, and then tells the owner it is ready. A disposer handed over
 * through disposerCallback is released and cleared on stop.
 */
package com.renvolia.templateapp.viewmodel.fragment.home2pager

import app.base.SingleListenerViewModel
import app.binding.FeatureCallbacks
import app.feature2.PageActions
import app.feature2.PageNavigator
import app.feature2.PageNavigatorDefaults
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.styles.Styles
import home.features.HomeFeatureFilter
import player.events.Disposer

class Home2PagerFragmentVM : SingleListenerViewModel<Home2PagerFragmentVM.View2>(), PageNavigator {

    interface View2 : Owner<Home2PagerFragmentVM>

    /**
     * Backing value for the feature property. Only that override changes it; the forwarding
     * methods pass their arguments straight to the outer navigator and never store them here.
     */
    private var selectedFeature: Station.Feature? = null
    private var selectedFeed: Station.Feed? = null

    var features: List<Station.Feature>? = null
        private set

    override var feature: Station.Feature?
        get() = selectedFeature
        set(value) { selectedFeature = value }

    override var feed: Station.Feed?
        get() = selectedFeed
        set(value) { selectedFeed = value }

    /**
     * Listener list required by PageNavigator; nothing in this class adds to it or reads it.
     */
    override val listeners = arrayListOf<PageNavigator.PageListener>()

    lateinit var style: Styles.Style

    lateinit var primaryColor: ColorName

    /**
     * Outer navigator from attach. Every forwarding call does nothing while it is null, whether
     * attach has not run yet or was given null.
     */
    private var listener: PageNavigator? = null

    fun attach(listener: PageNavigator?) {

        // Fetched again on each attach, so attaching again picks up any change in which features
        // are visible.
        features = HomeFeatureFilter.visibleFeatures()
        this.listener = listener
        // The outer navigator hears about this page before the owner is told the view model is
        // ready.
        listener?.setPageAndNotifyListeners(PageNavigator.Page.HOME2PAGER, AppCore.homeFeature)
        owner?.onViewModelReady(this)

    }

    private var tracker: PageActions? = null

    override var actions: PageActions?
        get() = tracker
        set(value) { tracker = value }

    /**
     * Passes the request and its generic payload through unchanged, so this navigator never
     * handles a page itself.
     */
    override fun <V> handlePage(page: PageNavigator.Page, feature: Station.Feature?, feed: Station.Feed?, data: V?) {

        listener?.handlePage(page, feature, feed, data)

    }

    /**
     * Starts as NOT_DEFINED. attach does not set it, because HOME2PAGER is reported only to the
     * outer navigator.
     */
    override var page: PageNavigator.Page = PageNavigator.Page.NOT_DEFINED

    fun onPageSelected(page: PageNavigator.Page) {}

    override fun init(
        actions: PageActions?,
        initialPage: PageNavigator.Page,
        feature: Station.Feature?,
        feed: Station.Feed?
    ) = PageNavigatorDefaults.init(this, actions, initialPage, feature, feed)

    override fun setPageAndNotifyListeners(
        page: PageNavigator.Page,
        feature: Station.Feature?,
        feed: Station.Feed?
    ) {
        listener?.setPageAndNotifyListeners(page, feature, feed)
    }

    override fun showPageFor(page: PageNavigator.Page, feature: Station.Feature?, feed: Station.Feed?) {
        listener?.showPageFor(page, feature, feed)
    }

    // disposer received from the binding callback
    private var disposable: Disposer? = null

    /**
     * Disposes the disposer the callback last handed over and drops it, so a second stop, or a
     * stop with none stored, does nothing.
     */
    override fun onStop() {
        ViewModel@super.onStop()
        disposable?.dispose()
        disposable = null
    }

    // callback that hands over the disposer
    val disposerCallback = object : FeatureCallbacks {
        // Overwrites any earlier disposer without disposing it, so onStop releases only the latest
        // one.
        override fun onEvent(disposer: Disposer) {
            disposable = disposer
        }
    }

}
