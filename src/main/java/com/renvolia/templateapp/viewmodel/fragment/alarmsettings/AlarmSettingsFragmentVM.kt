/*
 * Drives an alarm settings screen: bind shows the alarm page, hands the alarm to an
 * AlarmEditViewModel and registers as a listener on the alarm manager. A readable repeat summary
 * is built from the alarm's repeat-day flags and posted to repeatText, both on bind and whenever
 * the manager reports an alarm was set. Day names and labels come from the localized strings, so
 * strings must be assigned before bind, or the lateinit access throws. The listener stays
 * registered until the ViewModel is cleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.alarmsettings

import androidx.lifecycle.MutableLiveData
import alarm2.AlarmEditViewModel
import alarm3.Alarm
import alarm3.AbstractAlarmManager
import alarm3.AlarmListener
import app.base.SingleListenerViewModel
import app.feature2.PageNavigator
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

/*
    The AlarmSettingsFragmentVM drives the Alarm Settings Screen
 */

class AlarmSettingsFragmentVM : SingleListenerViewModel<AlarmSettingsFragmentVM.Navigator>(), AlarmListener {

    interface Navigator : Owner<AlarmSettingsFragmentVM> {
        fun back()
    }

    private var alarmProvider: AbstractAlarmManager<*, Alarm>? = null

    // The latest alarm settings
    private val viewModelLazy: Lazy<AlarmEditViewModel> =
        ParentAIMViewModelLazy(this, AlarmEditViewModel::class)

    // app resources
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName
    /**
     * Index 0 is Sunday through index 6 Saturday, the same order the companion patterns use, where
     * 0 and 6 form the weekend.
     */
    private val dayNames = arrayOfNulls<String>(7)
    /**
     * Updated with postValue, so observers receive the summary on the main thread and may see only
     * the latest of several quick updates.
     */
    val repeatText = MutableLiveData<String>()


    val viewModel: AlarmEditViewModel
        get() = viewModelLazy.value

    // bind
    fun bind(alarmProvider: AbstractAlarmManager<*, Alarm>, alarm: Alarm, pageNavigator: PageNavigator?) {
        // When no ALARM feature is configured, a new one titled with strings.alarm_page_title is
        // used instead.
        pageNavigator?.showPageFor(PageNavigator.Page.ALARM, AppCore.getCurrentFeaturesByType(Startup.FeatureType.ALARM).firstOrNull() ?: Startup.Station.Feature().apply {
            type = Startup.FeatureType.ALARM
            this.title = strings.alarm_page_title
        })
        if (alarmProvider != null) {
            viewModel.init(alarmProvider, alarm, true)
        }
        this.alarmProvider = alarmProvider
        // Day names must load before the repeat text, because the fallback branch of
        // updateRepeatText reads dayNames.
        loadDayNames(strings)
        updateRepeatText(alarm, strings)
        alarmProvider.addListener(this)
        owner?.onViewModelReady(this)
    }

    private fun loadDayNames(strings: Languages.Language.Strings) {
        for (i in dayNames.indices) {
            when (i + 1) { //Expecting 1-7 for days
                1 -> {
                    dayNames[i] = strings.day_sun
                }
                2 -> {
                    dayNames[i] = strings.day_mon
                }
                3 -> {
                    dayNames[i] = strings.day_tue
                }
                4 -> {
                    dayNames[i] = strings.day_wed
                }
                5 -> {
                    dayNames[i] = strings.day_thu
                }
                6 -> {
                    dayNames[i] = strings.day_fri
                }
                7 -> {
                    dayNames[i] = strings.day_sat
                }
            }
        }
    }

    private fun updateRepeatText(
        alarm: Alarm,
        strings: Languages.Language.Strings
    ) {
        val repeatDays = alarm.repeatDays()
        // Exact matches with a named pattern map to its label; any other combination is spelled
        // out day by day.
        val text: String? = when {
            daysMatch(repeatDays, WEEKDAYS) -> {
                strings.alarm_repeat_weekdays
            }
            daysMatch(repeatDays, WEEKENDS) -> {
                strings.alarm_repeat_weekends
            }
            daysMatch(repeatDays, EVERYDAY) -> {
                strings.alarm_repeat_everyday
            }
            daysMatch(repeatDays, NONE) -> {
                strings.alarm_repeat_none
            }
            else -> {
                var days = ""
                // If the flag array is not seven long, no names are added and the text falls back
                // to alarm_repeat_none, or an empty string if that label is null.
                if (dayNames.size == repeatDays.size) {
                    for (i in repeatDays.indices) {
                        if (repeatDays[i]) {
                            days += "${dayNames[i]}, "
                        }
                    }
                }
                if (days.isEmpty()) {
                    days = strings.alarm_repeat_none ?: ""
                } else {
                    // Trims only the trailing separator: with Monday and Wednesday set, the loop
                    // builds "day_mon, day_wed, " and this leaves "day_mon, day_wed".
                    val comma = days.lastIndexOf(", ")
                    if (comma > 0) days = StringBuilder(days).replace(comma, comma + 2, "").toString()
                }
                days
            }
        }
        repeatText.postValue(text)
    }

    /**
     * Null arrays or arrays of different lengths never match; otherwise every flag must be equal.
     */
    private fun daysMatch(
        repeatDays: BooleanArray?,
        comparisionDays: BooleanArray?
    ): Boolean {
        if (repeatDays == null || comparisionDays == null) return false
        if (repeatDays.size != comparisionDays.size) return false
        for (i in repeatDays.indices) {
            if (repeatDays[i] != comparisionDays[i]) {
                return false
            }
        }
        return true
    }

    fun back() {
        owner?.back()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCleared() {
        super.onCleared()
        // Bound, the repeat text follows the alarm's changes; torn down, it stops listening.
        alarmProvider?.removeListener(this)
    }

    /**
     * Rebuilds the summary from the alarm just set, using the strings assigned earlier.
     */
    override fun onAlarmSet(alarm: Alarm) {
        updateRepeatText(alarm, strings)
    }

    override fun onAlarmCancelled(canceledAlarm: Alarm) {
    }

    companion object {
        /**
         * Each pattern holds seven flags starting at Sunday, matching the order of dayNames.
         */
        private val WEEKDAYS = booleanArrayOf(false, true, true, true, true, true, false)
        private val WEEKENDS = booleanArrayOf(true, false, false, false, false, false, true)
        private val EVERYDAY = booleanArrayOf(true, true, true, true, true, true, true)
        private val NONE = booleanArrayOf(false, false, false, false, false, false, false)

    }
}
