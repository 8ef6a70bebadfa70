/*
 * Backs the sleep-timer screen by building six preset labels and marking which preset equals the
 * current SleepTimerDuration. attachRouter must run after strings is assigned. It tells the router
 * which page is showing, starts the shared SleepTimerViewModel with the current duration, sets the
 * selection flags, and then notifies the owner. Because the presets are distinct, at most one flag
 * is true.
 */
package com.renvolia.templateapp.viewmodel.fragment.sleeptimer

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import java.util.concurrent.TimeUnit
import app.feature2.PageNavigator
import app.player.sleep.SleepTimerViewModel
import sleep.SleepTimerDuration

class SleepTimerFragmentVM : SingleListenerViewModel<SleepTimerFragmentVM.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<SleepTimerFragmentVM>

    /**
     * This is resolved through the ParentAIMViewModelLazy delegate on first access rather than
     * created by this class.
     */
    val viewModel: SleepTimerViewModel by ParentAIMViewModelLazy(this, SleepTimerViewModel::class)

    val fifteenMinSelected = MutableLiveData<Boolean>()
    val thirtyMinSelected = MutableLiveData<Boolean>()
    val fortyFiveMinSelected = MutableLiveData<Boolean>()
    val oneHourSelected = MutableLiveData<Boolean>()
    val twoHoursSelected = MutableLiveData<Boolean>()
    val threeHoursSelected = MutableLiveData<Boolean>()

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    /**
     * Only the getter is public and nothing here assigns it, so it keeps this hex value.
     */
    var fallbackColor = "#444444"
        private set
    var fifteenMinLabel: String? = null
        private set
    var thirtyMinLabel: String? = null
        private set
    var fortyFiveMinLabel: String? = null
        private set
    var oneHourLabel: String? = null
        private set
    var twoHoursLabel: String? = null
        private set
    var threeHoursLabel: String? = null
        private set

    fun attachRouter(router: PageNavigator?) {
        // Passes the first SLEEP_TIMER feature, or null if none exists, along with the page.
        val sleepTimerFeature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SLEEP_TIMER).firstOrNull()
        router?.setPageAndNotifyListeners(PageNavigator.Page.SLEEP_TIMER, sleepTimerFeature)

        // set labels
        fifteenMinLabel = "15 ${strings.sleep_timer_minutes}"
        thirtyMinLabel = "30 ${strings.sleep_timer_minutes}"
        fortyFiveMinLabel = "45 ${strings.sleep_timer_minutes}"
        oneHourLabel = "1 ${strings.sleep_timer_hour}"
        // The plural is formed by appending "s" to the localized hour word.
        twoHoursLabel = "2 ${strings.sleep_timer_hour}s"
        threeHoursLabel = "3 ${strings.sleep_timer_hour}s"

        // The timer is started with the current instance before the selection flags are read from
        // that same instance.
        viewModel.startSleepTimer(SleepTimerDuration.instance)

        // Each flag compares against the preset in milliseconds, so 15 minutes is 900,000 ms; a
        // duration matching no preset leaves every flag false.
        fifteenMinSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES)
        thirtyMinSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES)
        fortyFiveMinSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(45, TimeUnit.MINUTES)
        oneHourSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)
        twoHoursSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS)
        threeHoursSelected.value = SleepTimerDuration.instance.ms == TimeUnit.MILLISECONDS.convert(3, TimeUnit.HOURS)

        owner?.onViewModelReady(this)
    }

    override fun onStart() {
        super.onStart()
    }

}
