/*
 * Backs the home screen and fans its events out to navigation or to the owner view. start stores
 * the navigator, links and starts the shared hero view model, picks a background colour, shows the
 * home page, follows the sleep timer, signals readiness and then exposes the feature list. Hero
 * events arrive through the HomeHeroVM.Listener overrides, and feed events through
 * HomeFeedListener; both turn into navigator pages or owner view calls. The latest disposer from
 * the feed is kept and released in onStop.
 */
package com.renvolia.templateapp.viewmodel.fragment.home

import app.base.SingleListenerViewModel
import androidx.lifecycle.MutableLiveData
import app.base.ValueHolder
import app.binding.SocialContentListener
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM
import app.veltario.VeltaRioRepo
import download.DownloadRequest
import player.events.Disposer
import metadata.MetadataAction
import metadata.ShareMetadata
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator
import app.feature2.buildTrackShare
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import app.player.sleep.SleepTimerViewModel
import sleep.SleepTimerDuration
import app.model.socialprofile.SocialProfile

class HomeFragmentVM : SingleListenerViewModel<HomeFragmentVM.HomeView>(), HomeHeroVM.Listener {

    val heroVm: HomeHeroVM by ParentAIMViewModelLazy(this, HomeHeroVM::class)

    // region Dependencies

    lateinit var strings: Languages.Language.Strings
    /**
     * style is read in start, so it must be assigned before start is called; strings must be set
     * before a track is shared.
     */
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName
    var backgroundColor : String? = null
        private set
    /**
     * Holds only the most recent disposer handed over by the feed; onStop releases it.
     */
    private var disposer: Disposer? = null

    // endregion Dependencies

    /**
     * @param type
     * @param hpi
     */
    fun start(type: Startup.LayoutType?, hpi: FeatureNavigator) {

        // Save navigator
        navigator = hpi
        // The listener is set before heroVm.start so that any callback raised while the hero
        // starts already reaches this model.
        heroVm.setListener(this)
        heroVm.start(Startup.FeatureType.HOME)

        // Only a light style combined with THEME_TWO or THEME_THREE takes the card background. For
        // example, a light style with a null layout type, or any dark style, uses the primary
        // background.
        backgroundColor = if (style.type == Styles.StyleType.LIGHT) {
            when (type) {
                Startup.LayoutType.THEME_TWO, Startup.LayoutType.THEME_THREE -> style.cardThemeBackgroundColor
                else -> style.primaryBackgroundColor
            }
        } else {
            style.primaryBackgroundColor
        }

        hpi.showPageFor(PageNavigator.Page.HOME, AppCore.homeFeature)

        // Runs on every start; it follows the shared sleep timer without starting it.
        contentVm.startSleepTimer(SleepTimerDuration.instance)

        // Start the view model
        owner?.onViewModelReady(vm = this@HomeFragmentVM)

        // The suppression only hides the unchecked generic part of the cast. If getFeatures
        // returns an object that is not a MutableLiveData, the cast throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        features = ValueHolder<List<Startup.Station.Feature>>().apply {
            value = VeltaRioRepo.getFeatures() as MutableLiveData<List<Startup.Station.Feature>>
        }

    }

    override fun onPlayVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
        owner?.playVideo(videoUrl, title, imageUrl, autoplay)
    }

    override fun onLinkOpened(link: String, title: String?) {
        owner?.openLink(link, title)
    }

    override fun onStop() {
        super.onStop()

        disposer?.dispose()
        disposer = null
    }

    /**
     * Keeps the disposer to release on stop.
     *
     * @param disposer
     */
    fun handleOnEvent(disposer: Disposer) {
        // A new disposer overwrites the old one without disposing it.
        this@HomeFragmentVM.disposer = disposer
    }

    val contentVm: SleepTimerViewModel by ParentAIMViewModelLazy(this, SleepTimerViewModel::class)

    /**
     * Null until start runs, so every navigation callback before then is silently skipped.
     */
    private var navigator: FeatureNavigator? = null

    /**
     * Open the sleep timer page
     */
    fun openSleepTimer() {
        // first() throws when no sleep timer feature exists among the current features.
        navigator?.showPageFor(
                PageNavigator.Page.SLEEP_TIMER,
                AppCore.getCurrentFeaturesByType(Startup.FeatureType.SLEEP_TIMER).first()
        )
    }

    var features: ValueHolder<List<Startup.Station.Feature>>? = null
        private set

    // region HomeHeroVM.Listener
    override fun onRecordMessage() {
        owner?.openEmailChooser(AppCore.recordAudioUrls)
    }

    override fun onTextUs() {
        // Each contact action does nothing when its AppCore value is null. A null SMS prefix is
        // sent as empty text.
        AppCore.smsNumber?.let { sms ->
            owner?.sendSms(DialerIntent(sms), text = AppCore.smsPrefix.orEmpty())
        }
    }

    override fun onWhatsApp() {
        AppCore.whatsApp?.let { wa ->
            owner?.openWhatsApp(WhatsAppIntent(number = wa))
        }
    }

    override fun onCallUs() {
        AppCore.telephone?.let { tel ->
            owner?.callTelephone(DialerIntent(tel))
        }
    }

    override fun onEmailUs() {
        AppCore.stationEmail?.let { email ->
            owner?.openEmail(EmailIntent(arrayOf(email)))
        }
    }

    override fun onMetadataWithActions(metadata: ShareMetadata, actions : List<MetadataAction>) {
        owner?.showMetadata(metadata = metadata, actions = actions)
    }

    override fun onOnDemandItem(odItem: ODItem) {
        navigator?.handlePage(PageNavigator.Page.ON_DEMAND, odItem.feature, odItem.feed, odItem)
    }

    /**
     * firstOrNull makes this a no-op when no schedule feature exists. The pair carries the day and
     * the episode position as the detail page's payload.
     */
    override fun onOpenScheduleDetail(day: Int, episodeIndex: Int) {
        // Open the schedule at the given day and episode position
        AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()?.let { feature ->
            navigator?.handlePage(PageNavigator.Page.SCHEDULE_DETAIL, feature, null, Pair(day, episodeIndex))
        }
    }

    override fun onShareSheet(shareTask: ShareSheet) {
        owner?.share(shareTask)
    }

    override fun onDownload(downloadRequest: DownloadRequest) {
        owner?.download(downloadRequest)
    }

    // endregion HomeHeroVM.Listener

    /**
     * Content listener for the home feed
     */
    val feedListener = HomeFeedListener()

    /**
     * The feed's adapter content calls back through this inner class, which reaches the enclosing
     * model's navigator, owner and disposer.
     */
    inner class HomeFeedListener() : SocialContentListener {

        override fun onEvent(disposer: Disposer) {
            this@HomeFragmentVM.handleOnEvent(disposer = disposer)
        }

        override fun onItemClick(item: NewsItem) {
            navigator?.handlePage(PageNavigator.Page.NEWS_ITEM_DETAIL
                    , item.feature, item.feed, item)
        }

        override fun onYouTubeSelected(youTubeItem: YouTubeItem) {
            navigator?.handlePage(PageNavigator.Page.YOU_TUBE_ITEM_DETAIL
                    , youTubeItem.feature, youTubeItem.feed, youTubeItem)
        }

        override fun onSocialItemClick(socialItem: SocialItem, feature: Startup.Station.Feature?) {
            navigator?.handlePage(PageNavigator.Page.WEB, feature, null, socialItem)
        }

        override fun showOptionsMenu(metadata: ShareMetadata, actions : List<MetadataAction>) {
            owner?.showMetadata(metadata, actions)
        }

        override fun onFeatureClicked(feature: Startup.Station.Feature) {
            navigator?.showPageFor(feature = feature)
        }

        override fun onChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            navigator?.showPageFor(PageNavigator.Page.ON_DEMAND, feature, channel)
        }

        override fun onEpisodeSelected(item: Episode) {
            // Unlike onOpenScheduleDetail, this uses first(), which throws when no schedule
            // feature exists.
            val schedule = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).first()
            // The episode's position is looked up in its day's list. If the item is third in that
            // list, the payload is Pair(day, 2); if it is missing, indexOf yields -1.
            val allEpisodes = ScheduleFeedRepo.getEpisodesForDay(item.dayOfTheYear)
            navigator?.handlePage(
                    PageNavigator.Page.SCHEDULE_DETAIL
                    , schedule
                    , null
                    , Pair(item.dayOfTheYear, allEpisodes.indexOf(item))
            )
        }

        override fun onLinkSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) {
            navigator?.handlePage(PageNavigator.Page.WEB, feature, null, link)
        }

        override fun onSocialProfileClick(socialProfile: SocialProfile) {
            // Profiles without a URL are ignored; otherwise the link opens through the navigator's
            // external browser action.
            socialProfile.url?.let { contentLink ->
                navigator?.actions?.openExternalBrowser(contentLink)
            }
        }

        override fun onStationClick(station: Startup.Station) {
            // Only the station id is passed as the payload, with no feature or feed.
            navigator?.handlePage(PageNavigator.Page.STATION_CHANGE, null, null, station.stationId)
        }

        override fun onShareTrack(track: TrackType) {
            val googlePlayUrl = AppCore.getGooglePlayUrl()
            // Build a share task for this track
            owner?.share(shareTask = buildTrackShare(
                    strings.share_track_text ?: "", track.title, track.artist
                    , AppCore.currentStation?.name, AppCore.twitterHandle, googlePlayUrl ?: ""
            ))
        }
    }

    /**
     * The home fragment implements this contract; every method is reached through the nullable
     * owner, so calls are dropped while no view is attached.
     */
    interface HomeView : SingleListenerViewModel.Owner<HomeFragmentVM> {
        fun share(shareTask: ShareSheet)
        fun showMetadata(metadata: ShareMetadata, actions : List<MetadataAction>)
        fun download(downloadRequest: DownloadRequest)
        fun openEmail(intent: EmailIntent)
        fun openWhatsApp(intent: WhatsAppIntent)
        fun sendSms(dial: DialerIntent, text: String)
        fun openEmailChooser(recordMessageUrls: Array<String>)
        fun callTelephone(tel: DialerIntent)
        fun playVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean)
        fun openLink(link: String, title: String?)
    }
}
