@file:JvmName("YouTubePlayerViewExtKt")

package app.youtube3

import androidx.fragment.app.FragmentManager
import com.renvolia.framework.youtube.AIMYouTubePlayerView

/**
 * Initialises the view only when the fragment manager, config and event handler are all present.
 */
fun AIMYouTubePlayerView.initialize(
    fragmentManager: FragmentManager?,
    playerConfig: PlayerConfig?,
    eventHandler: YouTubeEventHandler?,
) {
    // Any null argument makes this a silent no-op and leaves the view uninitialised.
    if (fragmentManager != null && playerConfig != null && eventHandler != null) {
        this.initialiseView(fragmentManager, playerConfig, eventHandler)
    }
}
