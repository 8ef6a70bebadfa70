/*
 * Compares the old and new now-playing lists for DiffUtil, looking only at the first maxItems
 * entries of each. Two tracks match when their title, artist and start time are equal. Matching
 * tracks always count as unchanged, so DiffUtil reports only insertions, removals and moves.
 */
package app.home.veltario

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.tracks.NowPlaying

class VeltaRioDiffCallback(
    private val newTracks: List<NowPlaying>,
    private val oldTracks: List<NowPlaying>,
    private val maxItems: Int
) : DiffUtil.Callback() {
    override fun getNewListSize(): Int =
        if (newTracks.size < maxItems) newTracks.size else maxItems

    override fun getOldListSize(): Int =
        if (oldTracks.size < maxItems) oldTracks.size else maxItems

    /**
     * Delegates to areItemsTheSame, so both checks compare title, artist and start time.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Null titles or artists compare equal to each other under Kotlin's ==.
        return (oldTracks[oldItemPosition].trackTitle == newTracks[newItemPosition].trackTitle
                && oldTracks[oldItemPosition].trackArtist == newTracks[newItemPosition].trackArtist
                && oldTracks[oldItemPosition].startTimeMs == newTracks[newItemPosition].startTimeMs)
    }
}
