/*
 * Drives the pager of episode detail pages for one day. load fixes the start position, loads that
 * day's episodes, asks the navigator to show the detail page for the first schedule feature, then
 * notifies the owner. The disposer from disposerListener is released in onStop.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail

import app.base.SingleListenerViewModel
import app.binding.ScheduleEpisodesState
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class ScheduleDetailPagerFragmentVM : SingleListenerViewModel<ScheduleDetailPagerFragmentVM.View2>() {

    interface View2 : Owner<ScheduleDetailPagerFragmentVM>

    private var disposer: Disposer? = null

    var episodes: List<Episode>? = null
        private set
    var firstIndex: Int? = null
        private set
    var dayIndex: Int? = null
        private set

    lateinit var style: Styles.Style

    fun load(firstIndex: Int?, dayIndex: Int?, navigator: PageNavigator?) {

        // A null start position becomes 0, the first episode.
        this.firstIndex = firstIndex ?: 0

        // A null day loads day 0, but dayIndex below keeps the null as given.
        episodes = ScheduleFeedRepo.getEpisodesForDay(dayIndex ?: 0)
        this.dayIndex = dayIndex

        val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        navigator?.showPageFor(PageNavigator.Page.SCHEDULE_DETAIL, feature)

        // Called after every field is set, so the owner can build pages right away.
        owner?.onViewModelReady(this)

    }

    override fun onStop() {
        super.onStop()
        // Disposes and clears, so a repeated onStop has no effect.
        disposer?.dispose()
        disposer = null
    }

    // Handlers
    val disposerListener = object : ScheduleEpisodesState {

        override fun onEvent(disposer: Disposer) {
            this@ScheduleDetailPagerFragmentVM.disposer = disposer
        }

    }

}
