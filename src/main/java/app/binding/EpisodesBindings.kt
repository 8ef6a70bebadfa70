/*
 * Binds a schedule's episodes into an empty-state recycler view from data binding attributes. Each
 * binding refreshes the view's empty state, then installs a new ScheduleEpisodeAdapter built from
 * the same list. Finally it hands the callbacks a Disposer that clears the view's episodes when
 * they call it.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import app.schedule.ScheduleEpisodeAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateScheduleEpisodesRecyclerView
import player.events.Disposer

object EpisodesBindings {
    @BindingAdapter(
        "episodeFeature",
        "scheduleEpisodes",
        "episodesPosition",
        "episodesLifecycleOwner",
        "episodesCallbacks",
        requireAll = false
    )
    @JvmStatic
    fun EmptyStateScheduleEpisodesRecyclerView.bindEpisodes(
        episodeFeature: Startup.Station.Feature?,
        scheduleEpisodes: List<Episode>?,
        episodesPosition: Int?,
        episodesLifecycleOwner: LifecycleOwner?,
        episodesCallbacks: EpisodeCallbacks?
    ) {
        // Without a lifecycle owner or a feature nothing is touched, not even the empty state;
        // since requireAll is false, either may arrive as null.
        if (episodesLifecycleOwner == null) return
        val feature = episodeFeature ?: return

        updateEmptyState(
            episodes = scheduleEpisodes ?: emptyList(),
            feature = feature,
            noDataDraw = episodesPosition
        )

        // A null episode list becomes empty here and above, so the adapter and the empty state get
        // the same items.
        setAdapter(ScheduleEpisodeAdapter(
            includeContext = context,
            strings = LanguagesFeedRepo.getStrings(),
            lifecycleOwner = episodesLifecycleOwner,
            epsiodes = scheduleEpisodes ?: emptyList(),
            listener = episodesCallbacks,
            feature = feature
        ))

        episodesCallbacks?.onEvent(object : Disposer {
            override fun dispose() {
                clearScheduleEpisodes()
            }
        })
    }
}
