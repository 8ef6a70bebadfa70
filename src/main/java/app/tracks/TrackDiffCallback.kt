/*
 * Compares two track lists for DiffUtil by theId alone. Identity and contents use the same check,
 * so a track that keeps its id while other fields change is not rebound.
 */
package app.tracks

import androidx.recyclerview.widget.DiffUtil
import app.favourites.FavouriteTrack

class TrackDiffCallback(
    private val newTracks: MutableList<FavouriteTrack>,
    private val oldTracks: MutableList<FavouriteTrack>
) :
    DiffUtil.Callback() {
    override fun getNewListSize() = newTracks.size
    override fun getOldListSize() = oldTracks.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areContentsTheSame(oldItemPosition, newItemPosition)

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldTracks[oldItemPosition].theId == newTracks[newItemPosition].theId
}
