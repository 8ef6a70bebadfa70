/*
 * Backs a single schedule episode row. bind stores the episode and binds the nested
 * ScheduleEpisodeVM with a one-item list. It then builds an overlay colour from the primary colour
 * and the style's now-playing opacity, and initialises the playback progress model with Player.
 * onClick forwards the bound episode to the owner, and style must be set before bind.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import android.graphics.Color
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.downloadui.PlaybackProgressModel
import framework.utils.extensions.toColor
import kotlin.math.roundToInt
import app.media2.Player

class ScheduleEpisodeListItemVM : SingleListenerViewModel<ScheduleEpisodeListItemVM.Listener>() {
    interface Listener : SingleListenerViewModel.Owner<ScheduleCatchupListItemVM?> {
        fun onEpisodeClick(episode: Episode?)
    }

    private var episode: Episode? = null

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    val episodeViewModel by ParentAIMViewModelLazy<ScheduleEpisodeVM>(this, ScheduleEpisodeVM::class)

    val playerViewModel by ParentAIMViewModelLazy<PlaybackProgressModel>(this, PlaybackProgressModel::class)

    var overlayColor: Int? = null
        private set

    override fun onStart() {
        super.onStart()
    }

    fun bind(item: Episode, feature: Startup.Station.Feature) {
        this.episode = item
        episodeViewModel.bind(item, listOf(item), feature)
        val nowPlayingOverlayOpacity = style.nowPlayingOverlayOpacity
        // Opacity is scaled from 0..1 to 0..255, so 0.4 gives 102. A missing opacity gives 0,
        // which is a fully transparent overlay.
        val alpha = if (nowPlayingOverlayOpacity == null) 0 else (nowPlayingOverlayOpacity * 255).roundToInt()
        // Primary colour with the now-playing overlay opacity applied
        overlayColor = AppCore.primaryColor?.let {
            val color = it.toColor()
            Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        }
        playerViewModel.init(item, player = Player)
    }

    fun onClick() {
        // Does nothing until bind has stored an episode.
        episode?.also { owner?.onEpisodeClick(it) }
    }
}
