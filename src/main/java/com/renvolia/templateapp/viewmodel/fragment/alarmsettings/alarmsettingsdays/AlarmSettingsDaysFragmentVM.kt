/*
 * Prepares the alarm-days screen: saveAlarmDays shows the alarm days page, initialises the parent
 * AlarmEditViewModel with the alarm and its manager, then tells the attached view it is ready. The
 * strings field must be set first whenever no current alarm feature exists.
 */
package com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays

import alarm3.AbstractAlarmManager
import alarm3.Alarm
import alarm2.AlarmEditViewModel
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.feature2.PageNavigator

class AlarmSettingsDaysFragmentVM : SingleListenerViewModel<AlarmSettingsDaysFragmentVM.View>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName

    /**
     * Obtained through ParentAIMViewModelLazy for AlarmEditViewModel; saveAlarmDays calls init on
     * it with the flag true.
     */
    val settingsViewModel by ParentAIMViewModelLazy(
        this,
        AlarmEditViewModel::class
    )

    interface View : Owner<AlarmSettingsDaysFragmentVM>

    /**
     * Save Alarm Days
     */
    fun saveAlarmDays(
        alarmProviderType: AbstractAlarmManager<*, Alarm>,
        alarm: Alarm,
        pageNavigator: PageNavigator?
    ) {
        // Show the alarm days page
        pageNavigator?.showPageFor(
            PageNavigator.Page.ALARM_DAYS, AppCore.getCurrentFeaturesByType(
                Startup.FeatureType.ALARM
            ).firstOrNull() ?: Startup.Station.Feature().apply {
                // With no current ALARM feature, a new Feature typed ALARM and titled with
                // alarm_page_title is built, so the page always receives a feature.
                this.type = Startup.FeatureType.ALARM
                this.title = strings.alarm_page_title
            })

        // Set up the settings viewmodel
        alarmProviderType?.let { settingsViewModel.init(alarmProviderType, alarm, true) }

        owner?.onViewModelReady(this)
    }
}
