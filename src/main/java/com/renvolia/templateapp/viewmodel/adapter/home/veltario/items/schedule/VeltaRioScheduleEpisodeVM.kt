/*
 * Adapts a ScheduleEpisodeVM for one episode cell and reports clicks on it through
 * EpisodeClickListener. bind keeps the episode and forwards it to the wrapped view model, and
 * dispatchEpisodeClick later sends that kept episode to the owner. For this reason bind must run
 * before a click can be reported.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM

class VeltaRioScheduleEpisodeVM : SingleListenerViewModel<VeltaRioScheduleEpisodeVM.EpisodeClickListener>() {

    private val itemVM: Lazy<ScheduleEpisodeVM> = ParentAIMViewModelLazy(this, ScheduleEpisodeVM::class)

    private var episode: Episode? = null

    /**
     * This class never sets style or strings. Reading either one before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    fun getItemVM() = itemVM.value

    fun bind(theme: LayoutType, scheduleEpisode: Episode, feature: Feature) {

        episode = scheduleEpisode

        getItemVM().apply {

            // The wrapped view model takes a list as well as the episode. Here the list holds only
            // this episode, so binding episode E passes E and listOf(E).
            bind(
                scheduleEpisode,
                listOf(scheduleEpisode),
                feature
            )
        }

    }

    fun dispatchEpisodeClick() {
        // Does nothing when no episode has been bound or no owner is set.
        episode?.also { episode -> owner?.onEpisodeClick(episode) }
    }

    interface EpisodeClickListener : SingleListenerViewModel.Owner<VeltaRioScheduleEpisodeVM> {
        fun onEpisodeClick(episode: Episode)
    }

}
