/*
 * Tells DiffUtil how the first limit episodes of an old and a new list differ, treating episodes
 * with the same seriesId as the same, unchanged item.
 */
package veltario

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.schedule.Episode

class EpisodeDiffCallback(private val newEpisodes: List<Episode>, private val oldEpisodes: List<Episode>, private val limit: Int) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            areItemsTheSame(oldItemPosition, newItemPosition)


    /**
     * Items match by seriesId alone; areContentsTheSame delegates here.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldEpisodes[oldItemPosition].seriesId == newEpisodes[newItemPosition].seriesId

    /**
     * Capped at limit: with limit 5, 8 episodes give 5 and 3 give 3, and later positions are never
     * compared.
     */
    override fun getNewListSize() =
            if (newEpisodes.size < limit) newEpisodes.size else limit

    override fun getOldListSize() =
            if (oldEpisodes.size < limit) oldEpisodes.size else limit
}
