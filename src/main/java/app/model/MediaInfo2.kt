/*
 * Mutable holder for one media item's metadata and playback positions. -1 marks an unset position
 * or start position, and the change hooks do nothing.
 */
package app.model

class MediaInfo2 {
  var title: String? = null
  var artist: String? = null
  var album: String? = null
  var artworkUri: String? = null
  var durationMs: Long = 0
  var genre: String? = null
  var subtitle: String? = null
  var displayTitle: String? = null
  var displayDescription: String? = null
  var trackNumber: Long? = null
  var mediaUri: String? = null
  var position: Long = -1L
  var streamUrl: String? = null
  var startPosition: Long = -1L
  fun onGenreChanged(newVal : String?) {}
  fun onArtistChanged(newVal : String?) {}
  fun onPositionChanged(newVal : Long) {}
}
