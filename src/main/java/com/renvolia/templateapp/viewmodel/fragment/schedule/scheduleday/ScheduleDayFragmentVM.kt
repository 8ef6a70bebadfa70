/*
 * Drives one day page of the schedule. loadDay stores the day index, the first current schedule
 * feature, that day's episodes and the navigator, then calls the owner's onDataReady. The listener
 * turns an episode click into navigation to the schedule detail page, carrying a day and position
 * pair. It also keeps the disposer for onStop.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday

import app.base.SingleListenerViewModel
import app.binding.EpisodeCallbacks
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import player.events.Disposer

class ScheduleDayFragmentVM : SingleListenerViewModel<ScheduleDayFragmentVM.View2>() {

    interface View2 : Owner<ScheduleDayFragmentVM>

    private var dayIndex: Int? = null
    private var navigator: PageNavigator? = null
    private var disposer: Disposer? = null

    var feature: Startup.Station.Feature? = null
        private set
    var episodes: List<Episode>? = null
        private set

    fun loadDay(dayIndex: Int?, navigator: PageNavigator?) {

        this.dayIndex = dayIndex
        feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        // A null dayIndex leaves episodes null instead of loading any day.
        episodes = dayIndex?.let { ScheduleFeedRepo.getEpisodesForDay(it) }
        this.navigator = navigator

        // Called only after all fields are assigned, so the owner sees a complete state.
        owner?.onDataReady(this)

    }

    override fun onStop() {
        super.onStop()
        // Releases the disposer handed over through listener when the view is destroyed, and
        // clears it, so it is never disposed twice.
        disposer?.dispose()
        disposer = null
    }

    // Handlers
    val listener = object : EpisodeCallbacks {

        override fun onEpisodeClicked(item: Episode) {

            // The pair is built as (day, position). For example, day 2 and the third episode give
            // 2 to 2. A null day becomes 0, and an item not found by indexOf gives -1.
            navigator?.handlePage(PageNavigator.Page.SCHEDULE_DETAIL,
                    feature,
                    null,
                    (dayIndex ?: 0) to (episodes?.indexOf(item) ?: -1))

        }

        override fun onEvent(disposer: Disposer) {
            this@ScheduleDayFragmentVM.disposer = disposer
        }

    }

}
