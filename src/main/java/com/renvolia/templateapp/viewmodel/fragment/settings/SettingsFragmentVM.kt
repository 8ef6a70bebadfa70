/*
 * Backs the settings screen: attachRouter fills every LiveData flag and label from AppCore,
 * TopicManager, ConsentManager and the login singletons, then reports to the owner through
 * onViewModelReady. The remaining methods either ask the router to show another page or pass a
 * toggle straight to AppCore or TopicManager. attachRouter must run first, and strings must be
 * assigned before it, because updateDefaultStationLabel reads that lateinit property. clearAllData
 * and some login actions end with owner?.onRefresh so the screen can reload.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.bootstrap.AppBootstrap
import consent.state.ConsentStatus
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.consent.ConsentManager
import app.login.LoginCoordinator
import app.login.LoginFacade
import app.feature2.PageNavigator
import app.push.TopicManager
import app.station.CustomStationStore
import app.teardown.AppTeardown

class SettingsFragmentVM : SingleListenerViewModel<SettingsFragmentVM.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<SettingsFragmentVM> {

        fun onRefresh()

    }

    companion object

    /**
     * Stays null until attachRouter runs, and every open* method is a no-op while it is null.
     */
    private var router: PageNavigator? = null

    // observers
    private val stationObserver: Observer<Startup.Station?> = Observer { updateDefaultStationLabel() }

    // live data
    val premiumUser = MutableLiveData<Boolean>()
    val personalisedAds = MutableLiveData<Boolean>()
    val dataCollectionEnabled = MutableLiveData<Boolean>()
    val sharingEnabled = MutableLiveData<Boolean>()
    val consentGiven = MutableLiveData<Boolean>()
    val streamEnabled = MutableLiveData<Boolean>()
    val liveEnabled = MutableLiveData<Boolean>()
    val showAdsSettings = MutableLiveData<Boolean>()
    val areaSwitchable = MutableLiveData<Boolean>()
    val referenceApp = MutableLiveData<Boolean>()
    val cmpReady = MutableLiveData<Boolean>()
    /**
     * attachRouter replaces this with a shared login LiveData, so anything that observed it before
     * attachRouter is watching the initial empty instance.
     */
    var subscriptionState: MutableLiveData<Boolean> = MutableLiveData()
        private set
    val pushTopicsVisible = MutableLiveData<Boolean>()

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    val areaTitle = MutableLiveData<String>()

    val pushTopicsTitle = MutableLiveData<String>()

    val defaultStationLabel = MutableLiveData<String>()

    /**
     * Every value is set before owner?.onViewModelReady, so the owner sees filled LiveData when it
     * is notified.
     */
    fun attachRouter(router: PageNavigator?) {
        this.router = router
        router?.setPageAndNotifyListeners(PageNavigator.Page.SETTINGS)

        val ctx = AppBootstrap.components?.context
        // This is false when components or context is null, because null never equals the package
        // string.
        referenceApp.value = ctx?.packageName == "com.renvolia.aimradio"

        showAdsSettings.value = AppCore.hasNineGroupSsoLogin() || AppCore.hasLogin()
        sharingEnabled.value = AppCore.hasAreas()
        areaTitle.value = AppCore.areaConfig?.title
        // A null pushNotificationConfig makes the left side false, so the topics screen stays
        // hidden whatever the topic list holds.
        pushTopicsVisible.value = AppCore.pushNotificationConfig?.displayPushTopicsScreen == true &&
            TopicManager.getFeedTopicsList().isNotEmpty() == true
        pushTopicsTitle.value = AppCore.pushNotificationConfig?.pushTopicsScreenTitle
        // With SSO login the facade's state is used, otherwise the coordinator's; onLoginClicked
        // branches on the same hasNineGroupSsoLogin check.
        subscriptionState = if (AppCore.hasNineGroupSsoLogin()) LoginFacade.loginStateLiveData else LoginCoordinator.loginStateLiveData
        liveEnabled.value = AppCore.usesHqStreamOnMobile()
        streamEnabled.value = AppCore.isAutoPlayOnStartup
        premiumUser.value = TopicManager.hasMessagingService()
        consentGiven.value = TopicManager.isPushEnabled()
        // This is true only when the user may pick a default station and the app launches on the
        // primary station.
        areaSwitchable.value = AppCore.userCanSelectDefaultStation() && AppCore.shouldLaunchOnPrimaryStation()
        updateDefaultStationLabel()

        CustomStationStore.observeStation(stationObserver)

        // This is true only for a Didomi CMP whose consent status is INITIALISED; a null CMP gives
        // false.
        cmpReady.value = AppCore.getCmp()?.type == Startup.CMPType.DIDOMI
                && ConsentManager.getConsentStatus() == ConsentStatus.ConsentInitState.INITIALISED

        dataCollectionEnabled.value = AppCore.hasPrivacyUrl()
        personalisedAds.value = AppCore.hasTermsUrl()

        owner?.onViewModelReady(this)
    }

    /**
     * Each step is null-safe, so a missing components object skips the preference wipe and session
     * clear, but the static resets below still run; commit's result is ignored.
     */
    fun clearAllData() {
        AppBootstrap.components?.preferences?.edit()?.let {
            it.clear()
            it.commit()
        }
        AppBootstrap.components?.loginResolver?.getStore()?.clearSession()
        AppCore.clearCurrentStation()
        AppCore.clearCurrentArea()
        TopicManager.unsubscribeAllTopics()
        TopicManager.clearTopicPreferences()
        AppTeardown().clearCoreResources()
        // Login state is restarted on both the coordinator and the facade, so either login path
        // starts fresh before the owner refreshes.
        LoginCoordinator.onAppStarted()
        LoginFacade.resetSession()
        owner?.onRefresh()
    }

    /**
     * A missing custom station gives an empty name, so the label ends in "()"; a station named
     * "Jazz" gives "<change default station text> (Jazz)".
     */
    private fun updateDefaultStationLabel() {
        val stationName = CustomStationStore.getCustomStation()?.name ?: ""
        defaultStationLabel.value = "${strings.settings_menu_change_default_station} (${stationName})"
    }

    fun openAreaSettings() {
        router?.showPageFor(PageNavigator.Page.AREA_SETTINGS)
    }

    fun setAutoPlayOnStartup(enabled: Boolean) {
        AppCore.setAutoPlayOnStartup(enabled)
    }

    fun openCmpPreferences() {
        router?.showPageFor(PageNavigator.Page.CMP_PREFERENCES)
    }

    fun openCategorySettings() {
        router?.showPageFor(PageNavigator.Page.CATEGORY_SETTINGS)
    }

    fun openDefaultStationSettings() {
        router?.showPageFor(PageNavigator.Page.DEFAULT_STATION_SETTINGS)
    }

    fun onLoginClicked() {
        // These branches run only when the subscription state reads true; SSO resets the facade
        // session and always refreshes, while other logins restart the coordinator and refresh
        // only if login is required.
        if (subscriptionState.value == true) {
            if (AppCore.hasNineGroupSsoLogin()) {
                LoginFacade.resetSession()
                owner?.onRefresh()
            } else {
                val loginRequired = AppCore.isLoginRequired()
                if (loginRequired) {
                    LoginCoordinator.onAppStarted()
                    owner?.onRefresh()
                } else {
                    LoginCoordinator.onAppStarted()
                }
            }
        } else {
            LoginCoordinator.setDebugMode(false)
        }
    }

    fun setPushEnabled(enabled: Boolean) {
        TopicManager.setPushEnabled(enabled)
    }

    fun openPrivacy() {
        // A WEB page gets a synthetic PRIVACY feature titled with the localized string plus
        // AppCore.privacyUrl; this needs strings to be assigned.
        router?.handlePage(
            PageNavigator.Page.WEB,
            Startup.Station.Feature().apply {
                type = Startup.FeatureType.PRIVACY
                title = strings.settings_menu_option_privacy
            },
            null,
            AppCore.privacyUrl
        )
    }

    fun openTerms() {
        // Same pattern as openPrivacy, using the TERMS type, the terms title and AppCore.termsUrl.
        router?.handlePage(
            PageNavigator.Page.WEB,
            Startup.Station.Feature().apply {
                type = Startup.FeatureType.TERMS
                title = strings.settings_menu_option_terms
            },
            null,
            AppCore.termsUrl
        )
    }

    fun setUseHqStreamOnMobile(enabled: Boolean) {
        AppCore.setUseHqStreamOnMobile(enabled)
    }

    override fun onStart() {
        super.onStart()

        CustomStationStore.removeStationObserver(stationObserver)
    }

    override fun onStop() {
        CustomStationStore.removeStationObserver(stationObserver)

        super.onStop()
    }

}
