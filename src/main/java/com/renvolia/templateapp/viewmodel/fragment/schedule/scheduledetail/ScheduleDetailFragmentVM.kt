/*
 * Drives an episode detail page. loadEpisode looks up the episode by day and position and binds it
 * into the shared episode view model. It then builds a catchup list from the same series, starts
 * the shared playback model and formats the date with strings. The owner is notified last. strings
 * must be assigned before loadEpisode, because the date step reads it even when no episode is
 * found.
 */
package com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail

import app.base.SingleListenerViewModel
import player.events.MediaEventListener
import app.downloadui.PlaybackProgressModel
import app.model.player.PlaybackController
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM
import player.events.Disposer

class ScheduleDetailFragmentVM : SingleListenerViewModel<ScheduleDetailFragmentVM.View2>() {

    /**
     * Both models come from ParentAIMViewModelLazy and are resolved on first access, which
     * loadEpisode triggers.
     */
    val episodeViewModel by ParentAIMViewModelLazy(this, ScheduleEpisodeVM::class)
    val playerViewModel by ParentAIMViewModelLazy(this, PlaybackProgressModel::class)

    interface View2 : Owner<ScheduleDetailFragmentVM>

    private var disposer: Disposer? = null

    var catchupEpisodes: List<Episode>? = null
    var dateTime: String? = null
        private set

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName
    lateinit var playbackController: PlaybackController

    fun loadEpisode(dayIndex: Int, episodeIndex: Int) {

        val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()

        val scheduledEpisodes = ScheduleFeedRepo.getEpisodesForDay(dayIndex)
        // An index at or past the end yields no episode. For example, with 5 episodes, index 5
        // gives null, and the page is still notified with a null dateTime.
        val episode = if (episodeIndex < scheduledEpisodes.size) {
            scheduledEpisodes[episodeIndex]
        } else null

        if (episode != null) {

            // bind data
            feature?.let { episodeViewModel.bind(episode, scheduledEpisodes, it) }

            // set catchup episodes
            val catchup = episode.seriesId?.let { ScheduleFeedRepo.getCatchupForSeries(it) }?.toMutableList()?.asReversed()
            catchup?.run {
                // Drops the episode being shown, so it never lists itself as catchup.
                remove(episode)
                toList().forEach { // use a copy list to remove from the same list whilst iterating
                    if (!it.isInPast) remove(it)
                }
            }
            catchupEpisodes = catchup

            // attach to playback
            playerViewModel.init(episode, scheduledEpisodes, episode.getPlayer())

        }

        // date
        dateTime = if (episode != null) episode.getDateTime(strings) else null

        // data ready
        owner?.onViewModelReady(this)

    }

    /**
     * Returns an empty string when the episode model holds no episode.
     */
    fun getEpisodeTitle(): String = episodeViewModel.getEpisode()?.episodeTitle ?: ""

    override fun onStop() {
        super.onStop()
        // Releases the held disposer and clears it, so it is disposed at most once.
        disposer?.dispose()
        disposer = null
    }

    // Handlers
    val disposerListener = object : MediaEventListener {

        override fun onEvent(disposer: Disposer) {
            this@ScheduleDetailFragmentVM.disposer = disposer
        }

    }

}
