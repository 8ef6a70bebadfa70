package app.media2

import android.content.Context

/**
 * The player's error texts from the languages feed. Until the feed sets them, or with no context,
 * they are the app's own strings (empty without a context).
 */
class PlayerLanguageStrings(context: Context?) {

    private var connectionError: String = context?.getString(R.string.connectivity_error) ?: ""
    private var playbackError: String = context?.getString(R.string.playback_error) ?: ""

    fun getConnectionError() = connectionError

    fun setConnectionError(text: String) {
        connectionError = text
    }

    fun getPlaybackError() = playbackError

    fun setPlaybackError(text: String) {
        playbackError = text
    }
}
