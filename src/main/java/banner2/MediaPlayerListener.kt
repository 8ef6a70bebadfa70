package banner2

import android.media.MediaPlayer

internal class MediaPlayerListener :
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {

    override fun onCompletion(mp: MediaPlayer?) {
    }

    override fun onPrepared(mp: MediaPlayer?) {
    }

    /**
     * Returning false leaves the error unhandled, so completion is reported afterwards.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean = false
}
