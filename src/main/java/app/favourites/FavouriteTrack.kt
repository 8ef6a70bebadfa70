/*
 * Copies a playing track's title, artist, image URL, preview URL and duration into a Serializable
 * TrackType, which FavouritesManager writes to and reads back from its favourites file with object
 * streams. The other TrackType fields get fixed values, with status HISTORY.
 */
package app.favourites

import app.media2.MediaService
import com.renvolia.templateapp.core.tracks.TrackStatus
import com.renvolia.templateapp.core.tracks.TrackType
import java.io.Serializable

class FavouriteTrack(nowPlayingTrack: TrackType) :
    MediaService(), TrackType, Serializable {

    override val title: String? = nowPlayingTrack.title
    override val artist: String? = nowPlayingTrack.artist
    override val imageUrl: String? = nowPlayingTrack.imageUrl
    override val previewUrl: String? = nowPlayingTrack.previewUrl
    /**
     * A null source duration is stored as 0.
     */
    override val durationMs: Long = nowPlayingTrack.durationMs ?: 0

    override val type: String = ""
    override val iTunesTrackUrl: String = ""
    override val time: String = ""
    override val startTimeMs: Long? = 0
    override val startTimeStr: String = ""
    override val status: TrackStatus = TrackStatus.HISTORY
    override val endTimeMs: Long? = 0
}
