/*
 * Drives the navigation drawer. configure reads the style, layout type and AppCore settings into
 * display fields, posts the alarm state, registers for alarm events and builds the menu and
 * station switcher. Menu clicks and the alarm and settings shortcuts all go through the
 * FeatureNavigator passed to configure. Station picks from the child StationSwitcherVM are
 * forwarded to the owner. Alarm events update both alarmEnabledState and the alarm menu entry, and
 * onStart and onStop release the disposer and unregister from AlarmScheduler.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import alarm.AlarmScheduler
import alarm3.Alarm
import alarm3.AlarmListener
import alarm4.AlarmStore
import app.base.SingleListenerViewModel
import app.binding.DrawerHost
import app.feature.FeatureEntry
import app.feature2.FeatureNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.LayoutType.THEME_ONE
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.styles.Styles.StyleType.DARK
import framework.utils.extensions.toColor
import player.events.Disposer
import station.artwork.AlarmIconDisabledImage
import station.artwork.AlarmIconEnabledImage
import station.artwork.FeatureIconImage
import station.artwork.MenuSettingsIconEnabledImage
import station.artwork.StationHeaderLogoImage

class DrawerVM : SingleListenerViewModel<DrawerVM.Host>(), StationSwitcherVM.Listener, AlarmListener {

    /**
     * buildMenu fills this with postValue, so observers get the list on the main thread.
     */
    val menuItems = MutableLiveData<ArrayList<FeatureEntry>>()

    val alarmEnabledState = MutableLiveData<Boolean>()
    /**
     * True when the current station has no ALARM feature.
     */
    val alarmMissing = MutableLiveData<Boolean>()

    var stationLogoResId: Int? = null; private set
    var headerLogoUrl: String? = null; private set
    var menuIconTint: Int? = null; private set
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    var maskMenuIcons: Boolean = true; private set
    var backgroundColor: String? = null; private set
    var alternateBackgroundColor: String? = null; private set
    var gradientColors: IntArray? = null; private set
    var settingsIconResId: Int? = null; private set
    var settingsIconUrl: String? = null; private set
    var alarmDisabledIconResId: Int? = null; private set
    var alarmDisabledIconUrl: String? = null; private set
    var alarmEnabledIconResId: Int? = null; private set
    var alarmEnabledIconUrl: String? = null; private set
    var showStationSwitcher: Boolean = true; private set

    /**
     * Obtained through ParentAIMViewModelLazy. It is configured, and gets this as its listener,
     * only when the switcher is shown.
     */
    val stationSwitcherVM: StationSwitcherVM by ParentAIMViewModelLazy(this, StationSwitcherVM::class)

    var featureNavigator: FeatureNavigator? = null; private set
    /**
     * The ALARM entry from the last buildMenu run, kept so alarm events can update its
     * showSecondary value.
     */
    private var alarmEntry: FeatureEntry? = null
    private var disposer: Disposer? = null

    /**
     * Handed to the binding. Menu clicks open the entry's feature, and the last disposer is kept
     * for onStart and onStop to release.
     */
    var drawerHost: DrawerHost = object : DrawerHost {
        override fun onMenuItemClick(menuItem: FeatureEntry) {
            featureNavigator?.showPageFor(feature = menuItem.feature)
        }
        override fun onEvent(disposer: Disposer) { this@DrawerVM.disposer = disposer }
    }
        private set

    // ── Internal helpers ──────────────────────────────────────────────────────

    private fun buildMenu() {
        val features = AppCore.currentStationFeatures
        val items = ArrayList<FeatureEntry>()
        features.forEach {
            // Skips features with no type or hidden from the menu, and every STATIONS or MGS
            // feature.
            if (it.type != null && it.showOnMenu && it.type != FeatureType.STATIONS && it.type != FeatureType.MGS) {
                // The ALARM entry gets both the disabled and enabled icons, plus a LiveData seeded
                // with the stored alarm's enabled flag that alarm events later update.
                val alarmEntryVal = if (it.type == FeatureType.ALARM) {
                    val a = AlarmStore.getAlarmItem()
                    FeatureEntry(
                        it.id,
                        it,
                        it.title,
                        it.menuAlarmDisabledIconUrl,
                        AlarmIconDisabledImage().getResourceId(),
                        it.menuAlarmEnabledIconUrl,
                        AlarmIconEnabledImage().getResourceId(),
                        MutableLiveData(a.isEnabled)
                    ).also { e -> alarmEntry = e }
                } else {
                    FeatureEntry(
                        it.id,
                        it,
                        it.title,
                        it.menuImageUrl,
                        it.id?.let { id -> FeatureIconImage(id).getResourceId() })
                }
                // With login enabled, only items shown in the logged-out state are listed
                val append = if (AppCore.hasLogin()) it.shouldShowForLoginState(false) else true
                // For ALARM, alarmEntry has already been remembered, even when the login check
                // leaves the entry out of the list.
                if (append) items.add(alarmEntryVal)
            }
        }
        menuItems.postValue(items)
    }

    private fun configureStationSwitcher(strings: Languages.Language.Strings, style: Styles.Style) {
        val stationsFeatures = AppCore.getCurrentFeaturesByType(FeatureType.STATIONS).firstOrNull()
        // Shown only with more than one station and when the STATIONS feature, if any, is on the
        // menu. For example, two stations and no STATIONS feature give true, while one station
        // always gives false.
        showStationSwitcher = (stationsFeatures?.showOnMenu ?: true) && AppCore.stationCount > 1
        if (AppCore.stationCount > 1 && showStationSwitcher) {
            stationSwitcherVM.setListener(this)
            stationSwitcherVM.configure(strings, style, stationsFeatures, AppCore.stations)
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun configure(type: LayoutType?, pageIndexer: FeatureNavigator) {
        // style and strings are lateinit and are both read during this call, so they must be set
        // first.
        featureNavigator = pageIndexer
        maskMenuIcons = AppCore.shouldMaskMenuIcons()
        menuIconTint = style.menuIconColor?.toColor()
        settingsIconUrl = AppCore.menuSettingsIconUrl
        settingsIconResId = MenuSettingsIconEnabledImage().getResourceId()
        alarmEnabledIconUrl = AppCore.alarmEnabledIconUrl
        alarmEnabledIconResId = AlarmIconEnabledImage().getResourceId()
        alarmDisabledIconUrl = AppCore.alarmDisabledIconUrl
        alarmDisabledIconResId = AlarmIconDisabledImage().getResourceId()
        // A dark style or THEME_ONE uses the primary background; anything else uses the secondary
        // one.
        backgroundColor = if (style.type == DARK || type == THEME_ONE) style.primaryBackgroundColor
        else style.secondaryBackgroundColor
        // THEME_ONE has no alternate; otherwise the alternate is the other of the two backgrounds.
        // For example, a light style outside THEME_ONE gets secondary as its background and
        // primary as its alternate.
        alternateBackgroundColor =
            if (type != THEME_ONE) if (style.type == DARK) style.secondaryBackgroundColor
            else style.primaryBackgroundColor else null
        headerLogoUrl = AppCore.headerLogoUrl
        // Null when there is no current station.
        stationLogoResId = AppCore.currentStation?.stationId?.let { StationHeaderLogoImage(it).getResourceId() }
        // Dark and light styles each get their own fixed four-color gradient array.
        gradientColors = if (style.type == DARK) intArrayOf(0x00000000, 0x45000000, -0x70000000, -0x1000000)
        else intArrayOf(0x00ffffff, 0x55ffffff, -0x55000001, -0x1)
        alarmEnabledState.postValue(AlarmStore.getAlarmItem().isEnabled)
        alarmMissing.postValue(AppCore.getCurrentFeaturesByType(FeatureType.ALARM).firstOrNull() == null)
        // From here on, onAlarmSet and onAlarmCancelled push alarm changes into alarmEnabledState
        // and the menu entry.
        AlarmScheduler.addListener(this)
        buildMenu()
        configureStationSwitcher(strings, style)
    }

    fun showAlarm() {
        // Opens the alarm page using a bare Feature that carries only the ALARM type; nothing
        // happens without a navigator.
        featureNavigator?.showPageFor(feature = Startup.Station.Feature().also { it.type = FeatureType.ALARM })
    }

    fun showSettings() {
        featureNavigator?.showPageFor(feature = Startup.Station.Feature().also { it.type = FeatureType.SETTINGS })
    }

    // ── AlarmListener ─────────────────────────────────────────────────────────

    override fun onAlarmSet(alarm: Alarm) {
        alarmEnabledState.postValue(alarm.isEnabled)
        // No effect when the menu has no ALARM entry.
        alarmEntry?.showSecondary?.postValue(alarm.isEnabled)
    }

    override fun onAlarmCancelled(canceledAlarm: Alarm) {
        alarmEnabledState.postValue(canceledAlarm.isEnabled)
        alarmEntry?.showSecondary?.postValue(canceledAlarm.isEnabled)
    }

    // ── StationSwitcherVM.Listener ────────────────────────────────────────────

    override fun onStationClicked(stationItem: Startup.Station) {
        // Forwards the switcher's pick to the owner, if one is attached.
        owner?.onStationClicked(stationItem)
    }

    override fun onStart() {
        super.onStart()
        // Drops any disposer and alarm registration left from an earlier run; configure registers
        // the listener again.
        disposer?.dispose()
        disposer = null
        AlarmScheduler.removeListener(this)
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
        AlarmScheduler.removeListener(this)
    }

    interface Host : SingleListenerViewModel.Owner<DrawerVM> {
        fun onStationClicked(station: Startup.Station)
    }
}
