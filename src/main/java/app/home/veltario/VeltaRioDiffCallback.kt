package app.home.veltario

import androidx.recyclerview.widget.f_2
import com.renvolia.templateapp.core.tracks.NowPlaying

/**
 * Row counts are capped at maxItems, so positions never go past the rows actually shown.
 */
class VeltaRioDiffCallback(
    private val newTracks: List<NowPlaying>,
    private val oldTracks: List<NowPlaying>,
    private val maxItems: Int
) : f_2.b_2() {
    override fun d(): Int =
        if (newTracks.size < maxItems) newTracks.size else maxItems

    override fun e(): Int =
        if (oldTracks.size < maxItems) oldTracks.size else maxItems

    /**
     * Delegates to b, so both checks compare title, artist and start time.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        b(oldItemPosition, newItemPosition)

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldTracks[oldItemPosition].getTrackTitle() == newTracks[newItemPosition].getTrackTitle()
                && oldTracks[oldItemPosition].getTrackArtist() == newTracks[newItemPosition].getTrackArtist()
                && oldTracks[oldItemPosition].startTimeMs == newTracks[newItemPosition].startTimeMs)
    }
}
