/*
 * Mutable bundle of what a playback notification shows: identity, icons and images, texts,
 * playback state and which controls are offered. Everything except id can be changed after
 * construction, so one instance can be updated in place.
 */
package app.model.player

import android.graphics.Bitmap
import app.model.player.PlaybackEvent.PlaybackState

/**
 * Every parameter has a default, so callers name only what they set; id falls back to the
 * companion's private constant and playbackState to UNKNOWN.
 */
class NotificationData(
    val id: Int? = DEFAULT_NOTIFICATION_ID,
    var icon: Int? = null,
    largeImageUrl: String? = null,
    contentTitle: String? = null,
    smallIconRes: Int? = null,
    largeImage: Bitmap? = null,
    tickerText: String? = null,
    subText: String? = null,
    messageTitle: String? = null,
    messageText: String? = null,
    playbackState: PlaybackState = PlaybackState.UNKNOWN,
    canPause: Boolean = false,
    canSkipNext: Boolean = false,
    canSkipPrevious: Boolean = false,
    showProgress: Boolean = false
) {
    /**
     * Constructor values seed these vars, under the constructor's names.
     */
    var largeImageUrl: String? = largeImageUrl
    var contentTitle: String? = contentTitle
    var smallIconRes: Int? = smallIconRes
    var largeImage: Bitmap? = largeImage
    var tickerText: String? = tickerText
    var subText: String? = subText
    var messageTitle: String? = messageTitle
    var messageText: String? = messageText
    var playbackState: PlaybackState = playbackState
    var canPause: Boolean = canPause
    var canSkipNext: Boolean = canSkipNext
    var canSkipPrevious: Boolean = canSkipPrevious
    var showProgress: Boolean = showProgress

    /**
     * Omits contentTitle, smallIconRes, subText, the skip flags and showProgress.
     */
    override fun toString(): String {
        // Null values print as null, and the three text fields are wrapped in single quotes, so a
        // null tickerText gives tickerText='null'.
        return "id=" + id +
                ", icon=" + icon +
                ", largeImage=" + largeImage +
                ", largeImageUrl=" + largeImageUrl +
                ", tickerText='" + tickerText + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageText='" + messageText + '\'' +
                ", playbackState=" + playbackState +
                ", canPause=" + canPause
    }

    companion object {
        private const val DEFAULT_NOTIFICATION_ID = 12345678
    }
}
