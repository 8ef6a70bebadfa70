/*
 * Tells DiffUtil how an old and a new NowPlaying list line up, matching entries on title, artist
 * and start time.
 */
package tracks.list

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.tracks.NowPlaying

/**
 * Takes the new list first and the old list second, and TrackListAdapter.updateTracks passes its
 * arguments in that order.
 */
class TrackDiffCallback(
        private val newTracks: List<NowPlaying>,
        private val oldTracks: List<NowPlaying>) : DiffUtil.Callback() {


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val trackNew: NowPlaying = newTracks[newItemPosition]
        val trackOld: NowPlaying = oldTracks[oldItemPosition]

        return trackOld.trackTitle == trackNew.trackTitle &&
                trackOld.trackArtist == trackNew.trackArtist &&
                trackOld.startTimeMs == trackNew.startTimeMs
    }

    override fun getNewListSize() = newTracks.size

    override fun getOldListSize() = oldTracks.size


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents count as unchanged whenever identity matches, so a matched entry is never
        // rebound even if its other fields differ.
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }

}
