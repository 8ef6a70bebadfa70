// Stand-in for the server-side ad SDK's video client (videoclient.VideoClient), the link between an
// AdVideoView and the SDK's video ad player. There is no ad server, so no video ad plays and its
// calls have nothing to do.
package videoclient

import android.view.MotionEvent
import android.view.Surface
import com.ad.core.video.VideoState

class VideoClient {

    interface Listener {

        fun addVideoContainer(videoViewId: Int)

        fun removeVideoContainer(videoViewId: Int)

        fun onVideoSizeChanged(videoViewId: Int, width: Int, height: Int)

        fun onForegroundChanged(videoViewId: Int, foreground: Boolean)

        fun onClickThroughChanged(videoViewId: Int, clickThroughUrl: String?)
    }

    fun attachSurface(surface: Surface) {
    }

    fun detachSurface() {
    }

    fun onStateChanged(state: VideoState) {
    }

    fun start() {
    }

    fun pause() {
    }

    fun release() {
    }

    fun dispatchTouch(event: MotionEvent) {
    }
}
