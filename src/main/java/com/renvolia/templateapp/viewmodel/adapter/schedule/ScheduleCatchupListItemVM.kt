/*
 * Backs a catch-up schedule row. bind hands the episode and its surrounding list to the nested
 * ScheduleEpisodeVM, then stores a date-time label formatted with the current strings. style and
 * strings are lateinit and must be set before bind, because bind reads both.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import android.graphics.Color
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import framework.utils.extensions.toColor
import kotlin.math.roundToInt

class ScheduleCatchupListItemVM : SingleListenerViewModel<Any?>() {
    private var dateTime: String? = null

    val episodeViewModel by ParentAIMViewModelLazy<ScheduleEpisodeVM>(this, ScheduleEpisodeVM::class)
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    fun getDateTime(): String? {
        return dateTime
    }

    fun bind(
        item: Episode,
        episodes: List<Episode>,
        feature: Startup.Station.Feature
    ) {
        // Passes the full episodes list with the item, whereas ScheduleEpisodeListItemVM passes
        // only listOf(item).
        episodeViewModel.bind(item, episodes, feature)
        val nowPlayingOverlayOpacity = style.nowPlayingOverlayOpacity
        val alpha = if (nowPlayingOverlayOpacity == null) 0 else (nowPlayingOverlayOpacity * 255).roundToInt()
        AppCore.primaryColor?.let {
            val color = it.toColor()
            Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        }
        // This getDateTime is the Episode extension that takes strings, not this class's own
        // getter.
        dateTime = item.getDateTime(strings)
    }
}
