/*
 * Drives the home hero view: it exposes the hero slides, a plain-text description and the share
 * action list, and relays child view events to its owner. start sets the repository's feature
 * type, wraps the repository's slides LiveData, and registers observers on hero state and player
 * settings. Each time either observer fires, updateDescription recomputes the text. The nested
 * Forwarder passes HomeEventCallbacks through to the owner and builds share actions with
 * buildMenuItems. A disposer received from events is held until onStop disposes it. player must be
 * set before start, because the observers read it.
 */
package com.renvolia.templateapp.viewmodel.view

import android.os.Build
import android.text.Html
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.HomeEventCallbacks
import download.DownloadRequest
import player.events.Disposer
import app.hero.HomeHeroRepo
import metadata.MetadataAction
import metadata.ShareMetadata
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.bootstrap.DrawableResources
import app.feature2.shareCurrentContent
import app.share.ShareSheet
import app.station.CustomStationStore
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.SocialItemAction

/**
 * ViewModel for the Home Hero View
 *
 */
class HomeHeroVM : SingleListenerViewModel<HomeHeroVM.Listener>() {

    /**
     * Metadata Listener to provide callbacks
     *
     */
    interface Listener : SingleListenerViewModel.Owner<HomeHeroVM> {
        /**
         * Callbacks the owner implements; every one is invoked only through a nullable owner, so
         * calls are dropped while there is no owner.
         */
        fun onOnDemandItem(item: ODItem)
        fun onCallUs()
        fun onWhatsApp()
        fun onTextUs()
        fun onEmailUs()
        fun onRecordMessage()
        fun onMetadataWithActions(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun onDownload(request: DownloadRequest)
        fun onOpenScheduleDetail(day: Int, episodeIndex: Int)
        fun onShareSheet(sheet: ShareSheet)
        fun onLinkOpened(link: String, title: String?)
        fun onPlayVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean)
    }

    // region Fields

    lateinit var style: Styles.Style
    /**
     * updateDescription reads this, so an observer firing before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: PlaybackController

    /**
     * Each disposer from Forwarder.onEvent replaces the reference held here; only the one held at
     * onStop is disposed.
     */
    private var disposer: Disposer? = null

    /**
     * Plain text with HTML markup removed, or null when there is no description.
     */
    val descriptionText: MutableLiveData<String?> = MutableLiveData()
    val hasDescription: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The last state delivered by heroStateObserver, kept so that settingsObserver, which carries
     * no state, can recompute the description.
     */
    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN

    /**
     * start creates a fresh holder around the repository's slides LiveData, and onStart clears it
     * and sets it to null.
     */
    var heroSlides: ValueHolder<List<Startup.Station.Feature.HeroSlide>>? = ValueHolder()
        private set

    // endregion Fields

    // region Observers

    private val heroStateObserver = Observer<HomeHeroRepo.HeroState> { heroState ->
        this@HomeHeroVM.heroState = heroState
        updateDescription(heroState)
    }

    /**
     * The NotificationData value is ignored, and the description is rebuilt with the stored
     * heroState.
     */
    private val settingsObserver = Observer<NotificationData?> {
        updateDescription(heroState)
    }

    /**
     * On air in state one, three or five, this uses the current show's episode description. On air
     * in any other state, it uses null. Off air, it uses the description of the player's current
     * service, but only when that service is an ODItem.
     */
    private fun updateDescription(heroState: HomeHeroRepo.HeroState) {
        val onAir = HomeHeroRepo.isNowPlayingState(heroState)
        val hasExtendedDesc = HomeHeroRepo.isStateOneThreeOrFive(heroState)
        val currentShow = ScheduleFeedRepo.getCurrentShow()
        val odItem = player.getCurrentService() as? ODItem
        val rawDesc: String? = if (onAir) {
            if (hasExtendedDesc) currentShow?.episodeDescription else null
        } else {
            odItem?.description
        }
        // False for both null and empty text.
        hasDescription.postValue(rawDesc.isNullOrEmpty().not())
        // The two-argument fromHtml exists only from API 24 (N), and flag 0 is legacy mode; older
        // devices use the deprecated one-argument form. Both return text with markup removed.
        descriptionText.postValue(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rawDesc?.let { Html.fromHtml(it, 0).toString() }
        } else {
            @Suppress("DEPRECATION")
            rawDesc?.let { Html.fromHtml(it).toString() }
        })
    }

    // endregion Observers

    // region Event Listener

    /**
     * Event listener for sending callbacks to the parent [HomeHeroVM]
     *
     */
    inner class Forwarder : HomeEventCallbacks {

        /**
         * Each method in this class relays its event to the owner unchanged, except onShare,
         * onShareCurrentContent and onEvent.
         */
        override fun onItemClicked(odItem: ODItem) {
            owner?.onOnDemandItem(odItem)
        }

        override fun onOpenScheduleDetail(day: Int, episodeIndex: Int) {
            owner?.onOpenScheduleDetail(day, episodeIndex)
        }

        override fun onShare(metadata: ShareMetadata) {
            // The actions are built from HomeHeroRepo.currentHeroState at tap time, not from the
            // stored heroState field.
            owner?.onMetadataWithActions(metadata, buildMenuItems(HomeHeroRepo.currentHeroState))
        }

        override fun onDownload(downloadRequest: DownloadRequest) {
            owner?.onDownload(downloadRequest)
        }

        override fun onCallUs() {
            owner?.onCallUs()
        }

        override fun onWhatsApp() {
            owner?.onWhatsApp()
        }

        override fun onTextUs() {
            owner?.onTextUs()
        }

        override fun onEmailUs() {
            owner?.onEmailUs()
        }

        override fun onRecordMessage() {
            owner?.onRecordMessage()
        }

        override fun onOpenLink(link: String, content: String) {
            owner?.onLinkOpened(link, content)
        }

        override fun onPlayVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean) {
            owner?.onPlayVideo(videoUrl, title, imageUrl, autoplay)
        }

        override fun onShareCurrentContent() {
            // If no sheet is produced, the owner is not called.
            shareCurrentContent(LanguagesFeedRepo.getStrings()) { sheet ->
                sheet?.let { owner?.onShareSheet(it) }
            }
        }

        override fun onEvent(disposer: Disposer) {
            // Keeps the event's disposer so that onStop can dispose it.
            this@HomeHeroVM.setDisposer(disposer)
        }

    }

    /**
     * A single Forwarder instance, created with the view model and passed to child bindings as
     * their HomeEventCallbacks.
     */
    val forwarder = Forwarder()

    // endregion Event Listener

    // region Functionality

    /**
     * Build a list of metadata actions based on the hero state and settings.
     */
    fun buildMenuItems(heroState: HomeHeroRepo.HeroState): List<MetadataAction> {
        // SHARE is always first. The contact actions then follow in a fixed order (call, WhatsApp,
        // SMS, email, record message), each needing its contact value and either a now-playing
        // state or state four. For example, on air with only a telephone set, the list is SHARE
        // then CALL_US.
        val actions = mutableListOf<MetadataAction>()
        val onAir = HomeHeroRepo.isNowPlayingState(heroState)
        val showMoreInfo = HomeHeroRepo.isStateFour(heroState)
        val hasStationEmail = !AppCore.stationEmail.isNullOrEmpty()
        val hasTelephone = !AppCore.telephone.isNullOrEmpty()
        val hasSMS = !AppCore.smsNumber.isNullOrEmpty()
        val hasRecordMessage = !AppCore.stationEmail.isNullOrEmpty()
        val hasWhatsApp = !AppCore.whatsApp.isNullOrEmpty()
        val showDefault = AppCore.userCanSelectDefaultStation()
        val stationId = AppCore.currentStation?.stationId
        val defaultId = CustomStationStore.getCustomStation()?.stationId
        // A missing string gives an empty label instead of failing.
        val strings = LanguagesFeedRepo.getStrings()
        actions.add(MetadataAction(
            DrawableResources.ic_FeatureShareWhite,
            strings.options_menu_share ?: "",
            SocialItemAction.SHARE
        ) {
            shareCurrentContent(LanguagesFeedRepo.getStrings()) { sheet ->
                sheet?.let { owner?.onShareSheet(it) }
            }
        })
        if (hasTelephone && (onAir || showMoreInfo)) {
            actions.add(MetadataAction(
                DrawableResources.ic_CallUs_White,
                strings.options_menu_call_studio ?: "",
                SocialItemAction.CALL_US
            ) {
                owner?.onCallUs()
            })
        }
        if (hasWhatsApp && (onAir || showMoreInfo)) {
            actions.add(MetadataAction(
                DrawableResources.ic_FeatureWhatsApp_White,
                strings.options_menu_whatsapp ?: "",
                SocialItemAction.WHATS_APP
            ) {
                owner?.onWhatsApp()
            })
        }
        if (hasSMS && (onAir || showMoreInfo)) {
            actions.add(MetadataAction(
                DrawableResources.ic_FeatureSMS_White,
                strings.options_menu_sms ?: "",
                SocialItemAction.TEXT_US
            ) {
                owner?.onTextUs()
            })
        }
        if (hasStationEmail && (onAir || showMoreInfo)) {
            actions.add(MetadataAction(
                DrawableResources.ic_EmailUs_White,
                strings.options_menu_email ?: "",
                SocialItemAction.EMAIL_US
            ) {
                owner?.onEmailUs()
            })
        }
        if (hasRecordMessage && (onAir || showMoreInfo)) {
            actions.add(MetadataAction(
                DrawableResources.ic_RecordMessage_White,
                strings.options_menu_record_message ?: "",
                SocialItemAction.RECORD_MESSAGE
            ) {
                owner?.onRecordMessage()
            })
        }
        // Offered only when the user may choose a default, the current station is known, and it
        // differs from the stored custom station; having no stored custom station counts as
        // different.
        if (showDefault && stationId != null && stationId != defaultId) {
            actions.add(MetadataAction(
                DrawableResources.ic_LiveStream_Red,
                strings.set_default_station ?: "",
                SocialItemAction.SET_AS_DEFAULT_STATION
            ) {
                // The current stationId is captured when the list is built, so tapping sets that
                // station even if the current station changes later.
                CustomStationStore.setCustomStation(stationId)
            })
        }
        return actions
    }

    // endregion Functionality

    // region HomeHeroVM

    /**
     * Populate the view model with the initial data to bind to the layout
     */
    fun start(homeFeatureType: Startup.FeatureType) {
        // The feature type is set first, so the slides LiveData read on the next line belongs to
        // this feature type.
        HomeHeroRepo.setHomeFeatureType(homeFeatureType)
        heroSlides = ValueHolder()
        heroSlides?.value = HomeHeroRepo.heroSlidesLiveData
        HomeHeroRepo.addHeroStateObserver(heroStateObserver)
        // Observers are added on each call, and onStart and onStop are where they are removed
        // again.
        AppCore.observePlayerState(settingsObserver)
    }

    /**
     * Share a disposer from the [HomeHeroVM]
     */
    fun setDisposer(disposer: Disposer) {
        this.disposer = disposer
    }

    // endregion HomeHeroVM

    // region SingleListenerViewModel

    override fun onStart() {
        // After this, heroSlides is null and both observers are detached until start is called
        // again.
        super.onStart()
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
        AppCore.removeObserver(settingsObserver)
        heroSlides?.value = null
        heroSlides = null
    }

    override fun onStop() {
        super.onStop()
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
        AppCore.removeObserver(settingsObserver)
        // Disposes only the most recently received disposer and then clears it, so a second onStop
        // does nothing more.
        disposer?.dispose()
        disposer = null
    }

    // endregion SingleListenerViewModel

}
