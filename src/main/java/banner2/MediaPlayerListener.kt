package banner2

import android.media.MediaPlayer

internal class MediaPlayerListener(
    private val owner: SplashAdView
) :
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {

    override fun onCompletion(mp: MediaPlayer?) {
    }

    /**
     * Hands the prepared player to the advert, so close and release can stop it, then starts the
     * video and reports the advert loaded.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mp ?: return
        owner.setMediaPlayer(mp)
        mp.start()
        owner.onAdvertLoaded()
    }

    /**
     * Returning false leaves the error unhandled, so completion is reported afterwards.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean = false
}
