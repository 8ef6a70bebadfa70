/*
 * Drives the schedule screen. setup picks the first current schedule feature, asks the navigator
 * to show the schedule page for it, and reads whether the feed is a fourteen-day schedule. Only
 * after that does it tell the owner the view model is ready. A disposer handed over through
 * disposerListener is kept until onStop releases it.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule

import app.base.SingleListenerViewModel
import app.binding.ScheduleDaysCallbacks
import app.feature2.PageNavigator
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class ScheduleFragmentVM : SingleListenerViewModel<ScheduleFragmentVM.View2>() {

    interface View2 : Owner<ScheduleFragmentVM>

    private var disposer: Disposer? = null
    private var feature: Startup.Station.Feature? = null
    private var navigator: PageNavigator? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    /**
     * Stays null until setup runs, so the owner should read it only after onViewModelReady.
     */
    var fourteenDaySchedule: Boolean? = null
        private set

    fun setup(navigator: PageNavigator?) {

        // Null when no schedule feature is current; the navigator is still called, with a null
        // feature.
        feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        this.navigator = navigator
        navigator?.showPageFor(PageNavigator.Page.SCHEDULE, feature)

        fourteenDaySchedule = ScheduleFeedRepo.isFourteenDaySchedule()
        // Runs last, so every field is set before the owner reads it; nothing is notified while no
        // owner is attached.
        owner?.onViewModelReady(this)

    }

    override fun onStop() {
        super.onStop()
        // Disposes the disposer and then clears it, so a second onStop does nothing.
        disposer?.dispose()
        disposer = null
    }

    // Handlers
    val disposerListener = object : ScheduleDaysCallbacks {

        // Keeps only the latest disposer, which is the one onStop releases.
        override fun onEvent(disposer: Disposer) {
            this@ScheduleFragmentVM.disposer = disposer
        }

    }

}
