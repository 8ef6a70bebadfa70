// Stand-in for the server-side ad SDK's video view registry (registry.VideoRegistry): the attached
// AdVideoViews.
package registry

import com.ad.core.video.AdVideoView
import com.ad.core.video.VideoState

object VideoRegistry {

    private val views = mutableMapOf<Int, AdVideoView>()

    fun add(view: AdVideoView) {
        views[view.videoViewId] = view
    }

    fun detach(view: AdVideoView) {
        views.remove(view.videoViewId)
    }

    fun remove(videoViewId: Int) {
        views.remove(videoViewId)
    }

    fun updateState(videoViewId: Int, state: VideoState) {
    }
}
