/*
 * Backs a catch-up episode card in a home belt. bindEpisode stores the episode, binds the shared
 * schedule episode view model with a one-item list and builds a subtitle, and dispatchEpisode
 * reports the stored episode to the View owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup

import app.base.SingleListenerViewModel
import app.datetime.formatDate
import app.datetime.parseDate
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM
import java.util.Locale

class VeltaRioCatchupItemVM : SingleListenerViewModel<VeltaRioCatchupItemVM.View>() {

    val scheduleEpisodeVM by ParentAIMViewModelLazy(this, ScheduleEpisodeVM::class)

    interface View : Owner<VeltaRioCatchupItemVM> {
        fun onEpisodeClick(episode: Episode)
    }

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    private var episode: Episode? = null

    var subtitle: String? = null
        private set

    fun bindEpisode(item: Episode, feature: Startup.Station.Feature) {
        episode = item
        // The subtitle is built after this call and reads getTimeText from the same view model.
        // Its date part uses the app language and the pattern EEE dd MMM, giving text such as Tue
        // 05 Mar, and shows null when startTime is null.
        scheduleEpisodeVM.bind(item, listOf(item), feature)
        // Air date followed by the episode's time text
        this.subtitle = "${
            item.startTime?.parseDate()
                ?.formatDate(Locale.forLanguageTag(AppCore.languageCode), "EEE dd MMM")
        }, ${scheduleEpisodeVM.getTimeText()}"
    }

    fun dispatchEpisode() {
        episode?.let { owner?.onEpisodeClick(it) }
    }
}
