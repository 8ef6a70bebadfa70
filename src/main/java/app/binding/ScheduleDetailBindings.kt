/*
 * Fills a ViewPager2 with one page per episode of a show, hosted by the fragment that
 * AppLifecycleManager currently reports, then opens on the requested episode. The callbacks get a
 * Disposer that detaches the adapter.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.schedule.Episode
import app.episodes.EpisodePagerAdapter
import framework.utils.extensions.recyclerView
import player.events.Disposer

object ScheduleDetailBindings {
    @BindingAdapter("episodeDetailItems", "episodeDetailPosition", "episodeDetailShowId", "episodeDetailCallbacks", requireAll = false)
    @JvmStatic
    fun ViewPager2.bindScheduleDetailItems(
        episodeDetailItems: List<Episode>?,
        episodeDetailPosition: Int?,
        episodeDetailShowId: Int?,
        episodeDetailCallbacks: ScheduleEpisodesState?
    ) {
        // With no current fragment, no adapter is set at all.
        val fragment = AppLifecycleManager.fragment ?: return

        val adapter = EpisodePagerAdapter(
            frag = fragment,
            showId = episodeDetailShowId ?: 0,
            episodes = episodeDetailItems ?: emptyList()
        )
        this.adapter = adapter

        episodeDetailCallbacks?.onEvent(object : Disposer {
            override fun dispose() {
                adapter.noop()
                this@bindScheduleDetailItems.adapter = null
            }
        })

        // Posted, so the jump runs on a later pass of the main queue than the adapter change; a
        // null position opens the first page.
        post {
            setCurrentItem(episodeDetailPosition ?: 0, false)
        }

        NewsPagerHelper.setup(recyclerView)
    }
}
