/*
 * bind stores the navigator, makes this the hero's listener, starts the hero for HOME2, sets the
 * navigator's page to HOME2 with the home feature, wraps the repository's features in a holder and
 * hands itself to the owner. Hero events then come in through the listener methods. Each one
 * becomes a navigator page request or is forwarded to a view method on the owner, often wrapped in
 * an intent holder. Both navigator and owner are nullable, so while either is missing its events
 * are dropped without notice.
 */
package com.renvolia.templateapp.viewmodel.fragment.home2

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.feature2.PageNavigator
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import app.veltario.VeltaRioRepo
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import download.DownloadRequest
import metadata.MetadataAction
import metadata.ShareMetadata

/**
 * ViewModel for the second home layout: the hero and the belt of home features. Page requests go
 * to the navigator given to bind; everything the fragment has to show goes to the owner.
 */
class Home2FragmentVM : SingleListenerViewModel<Home2FragmentVM.Home2View>(), HomeHeroVM.Listener {

    val heroVm: HomeHeroVM by ParentAIMViewModelLazy(this, HomeHeroVM::class)

    private var navigator: PageNavigator? = null

    var features: ValueHolder<List<Startup.Station.Feature>>? = null
        private set

    fun bind(type: Startup.LayoutType?, navigator: PageNavigator?) {
        this.navigator = navigator
        // The listener is set before start, so events the hero raises while starting already reach
        // this view model.
        heroVm.setListener(this)
        heroVm.start(Startup.FeatureType.HOME2)
        navigator?.setPageAndNotifyListeners(PageNavigator.Page.HOME2, AppCore.homeFeature)
        // The cast checks only the MutableLiveData class, not the list type. Any other LiveData
        // type throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        features = ValueHolder<List<Startup.Station.Feature>>().apply {
            value = VeltaRioRepo.getFeatures() as MutableLiveData<List<Startup.Station.Feature>>
        }
        // This runs last, so the owner sees heroVm and features already set.
        owner?.bindViewModel(this)
    }

    // region HomeHeroVM.Listener
    override fun onOnDemandItem(item: ODItem) {
        navigator?.handlePage(PageNavigator.Page.ON_DEMAND, item.feature, item.feed, item)
    }

    override fun onCallUs() {
        // Each contact action runs only when AppCore has a value for it. A null number or address
        // makes the call a no-op.
        AppCore.telephone?.let { owner?.callTelephone(DialerIntent(it)) }
    }

    override fun onWhatsApp() {
        AppCore.whatsApp?.let { owner?.openWhatsApp(WhatsAppIntent(it)) }
    }

    override fun onTextUs() {
        // A null prefix is sent as an empty message, never as null.
        AppCore.smsNumber?.let { owner?.sendSms(DialerIntent(it), AppCore.smsPrefix.orEmpty()) }
    }

    override fun onEmailUs() {
        AppCore.stationEmail?.let { owner?.openEmail(EmailIntent(arrayOf(it))) }
    }

    override fun onRecordMessage() {
        owner?.openEmailChooser(AppCore.recordAudioUrls)
    }

    override fun onMetadataWithActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
        owner?.showMetadata(metadata, actions)
    }

    override fun onDownload(request: DownloadRequest) {
        owner?.download(request)
    }

    override fun onOpenScheduleDetail(day: Int, episodeIndex: Int) {
        // Only the first SCHEDULE feature is used; with none, the request is dropped. Day 2,
        // episode 0 travels as Pair(2, 0).
        AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()?.let { feature ->
            navigator?.handlePage(PageNavigator.Page.SCHEDULE_DETAIL, feature, null, Pair(day, episodeIndex))
        }
    }

    override fun onShareSheet(sheet: ShareSheet) {
        owner?.share(sheet)
    }

    override fun onLinkOpened(link: String, title: String?) {
        owner?.openLink(link, title)
    }

    /**
     * A hero video: the URL, its title and its link are played through the owner.
     */
    override fun onPlayVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
        owner?.playVideo(videoUrl, title, imageUrl, autoplay)
    }
    // endregion HomeHeroVM.Listener

    interface Home2View : SingleListenerViewModel.Owner<Home2FragmentVM> {
        fun share(shareTask: ShareSheet)
        fun openLink(link: String, title: String?)
        fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun download(downloadRequest: DownloadRequest)
        fun openEmail(email: EmailIntent)
        fun openWhatsApp(whatsApp: WhatsAppIntent)
        fun sendSms(telephone: DialerIntent, message: String)
        fun openEmailChooser(emailAddresses: Array<out String>)
        fun callTelephone(telephone: DialerIntent)
        fun playVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean)
    }
}
