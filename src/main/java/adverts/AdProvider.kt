package adverts

import android.content.Context
import app.model.player.MediaSource

/**
 * Serves adverts of one kind; [T] is the config it is handed at start.
 */
abstract class AdProvider<T> {

    /**
     * The view for this [AdConfig], or null when the provider has none to show.
     */
    abstract fun createAd(context: Context, config: AdConfig): AdView?

    /**
     * The media to play before content for this [AdConfig], or null.
     */
    abstract fun createAdInfo(config: AdConfig): MediaSource?
}
