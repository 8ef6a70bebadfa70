/*
 * An ad video container that builds its own aspect-ratio layout and rendering surface when the
 * video client asks for them, and passes surface, touch and lifecycle events back to that client.
 * The client calls addVideoContainer and removeVideoContainer and reports size, foreground and
 * click-through changes. In return, the view hands it each new Surface and state change and keeps
 * VideoRegistry up to date. Attaching to a window schedules the client start and registers the
 * view; detaching cancels a pending start, detaches it from the registry and pauses the client.
 */
package com.ad.core.video

import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import registry.VideoRegistry
import videoclient.VideoClient

class AdVideoView
protected constructor() : FrameLayout(null), VideoClient.Listener, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    // Callbacks to the host. They are held through a WeakReference, so the host must keep its own
    // reference for events to keep arriving.
    @Keep
    interface Listener {
        fun onVideoStarted(adVideoView: AdVideoView)
        fun onVideoEnded(adVideoView: AdVideoView)
        fun onVideoBufferingStart(adVideoView: AdVideoView)
        fun onVideoBufferingEnd(adVideoView: AdVideoView)
        fun onVideoClickThroughChanged(adVideoView: AdVideoView, clickThroughUrl: String?)
        fun willLeaveApplication(adVideoView: AdVideoView)
        fun shouldOverrideVideoClickThrough(adVideoView: AdVideoView): Boolean
    }

    internal var listenerRef: WeakReference<Listener>? = null

    private var clickThroughUrl: String? = null
    private var inForeground: Boolean = false

    private var videoState: VideoState = VideoState.NORMAL

    internal lateinit var videoClient: VideoClient

    var videoViewId: Int = 0
        private set
    var videoSurfaceType: SurfaceType? = SurfaceType.AUTO_SELECT
        private set

    // A single instance is kept so that postDelayed and removeCallbacks refer to the same object.
    private val startClient = object : Runnable {
        override fun run() {
            videoClient.start()
        }
    }

    private var surfaceView: SurfaceView? = null
    private var textureView: TextureView? = null
    private var surface: Surface? = null
    internal var aspectRatioFrameLayout: AspectRatioFrameLayout? = null
    // Reads MINIMIZED in the background, whatever state is stored. A write always stores the
    // value, but the registry and client hear of it only in the foreground and only when it
    // differs. A state set in the background is reported later by setInForeground, if it changes
    // the visible state.
    var state: VideoState
        get() {
            return if (inForeground) {
                videoState
            } else {
                VideoState.MINIMIZED
            }
        }
        set(value) {
            val old = videoState
            this.videoState = value
            if (inForeground) {
                if (old != videoState) {
                    VideoRegistry.updateState(videoViewId, videoState)
                    videoClient.onStateChanged(videoState)
                }
            }
        }

    val clickThroughUrlString: String?
        get() {
            return clickThroughUrl
        }

    private val friendlyObstructions = CopyOnWriteArrayList<Any>()

    // The mode is stored even before a layout exists, and addVideoContainer applies it to each new
    // layout.
    var resizeMode: ResizeMode = ResizeMode.FIT
        set(value) {
            field = value
            aspectRatioFrameLayout?.let { layout ->
                layout.resizeMode = value.rawValue
            }
        }

    val friendlyObstructionList: List<Any>
        get() = friendlyObstructions.toList()

    // The layout fills this view and is centred, and the surface inside fills the layout. The
    // layout then sizes itself to the video aspect ratio according to resizeMode.
    override fun addVideoContainer(videoViewId: Int) {
        aspectRatioFrameLayout = AspectRatioFrameLayout(context).apply {
            this.isClickable = true
        }
        aspectRatioFrameLayout?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        aspectRatioFrameLayout?.resizeMode = resizeMode.rawValue
        aspectRatioFrameLayout?.setBackgroundColor(Color.TRANSPARENT)
        addView(aspectRatioFrameLayout)
        addVideoSurface()
    }

    // The surface goes first, so the client is detached from it before its parent layout leaves
    // the hierarchy.
    override fun removeVideoContainer(videoViewId: Int) {
        removeVideoSurface()
        removeView(aspectRatioFrameLayout)
        aspectRatioFrameLayout = null
    }

    private fun addVideoSurface() {
        // AUTO_SELECT, the default, picks TextureView on hardware-accelerated views, because
        // TextureView needs hardware acceleration.
        when {
            videoSurfaceType == SurfaceType.NONE -> return
            videoSurfaceType == SurfaceType.SURFACE_VIEW ||
                    (videoSurfaceType == SurfaceType.AUTO_SELECT && !isHardwareAccelerated) -> {
                surfaceView = SurfaceView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
                aspectRatioFrameLayout?.addView(surfaceView)
                surfaceView?.holder?.addCallback(this)
            }
            videoSurfaceType == SurfaceType.TEXTURE_VIEW ||
                    (videoSurfaceType == SurfaceType.AUTO_SELECT && isHardwareAccelerated) -> {
                textureView = TextureView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
                aspectRatioFrameLayout?.addView(textureView)
                textureView?.surfaceTextureListener = this
            }
        }
    }

    // The branch is chosen by the same test as in addVideoSurface. It finds the view created there
    // as long as the surface type and hardware acceleration have not changed in between.
    private fun removeVideoSurface() {
        when {
            videoSurfaceType == SurfaceType.NONE -> return
            videoSurfaceType == SurfaceType.SURFACE_VIEW ||
                    (videoSurfaceType == SurfaceType.AUTO_SELECT && !isHardwareAccelerated) -> {
                surfaceView?.holder?.removeCallback(this)
                aspectRatioFrameLayout?.removeView(surfaceView)
                surfaceView = null
                videoClient.detachSurface()
            }
            videoSurfaceType == SurfaceType.TEXTURE_VIEW ||
                    (videoSurfaceType == SurfaceType.AUTO_SELECT && isHardwareAccelerated) -> {
                textureView?.surfaceTextureListener = null
                aspectRatioFrameLayout?.removeView(textureView)
                textureView = null
                videoClient.detachSurface()
                surface?.release()
            }
            else -> return
        }
        surface = null
    }

    override fun onVideoSizeChanged(videoViewId: Int, width: Int, height: Int) {
        // For example, 1920 by 1080 gives about 1.78. A zero width or height falls back to a
        // square ratio of 1 instead of dividing by zero or giving 0.
        val aspectRatio = if (height == 0 || width == 0) 1f else width * 1f / height
        aspectRatioFrameLayout?.setAspectRatio(aspectRatio)
    }

    override fun onForegroundChanged(videoViewId: Int, foreground: Boolean) {
        setInForeground(foreground)
    }

    override fun onClickThroughChanged(videoViewId: Int, clickThroughUrl: String?) {
        println("AdVideoView: onVideoClickThroughChanged: vid = $videoViewId, videoClickThrough = $clickThroughUrl")
        this.clickThroughUrl = clickThroughUrl
        listenerRef?.get()?.onVideoClickThroughChanged(this, clickThroughUrl)
    }

    @Suppress("unused")
    fun releaseVideo() {
        videoClient.release()
        VideoRegistry.remove(this.videoViewId)
    }

    // Does nothing for a null or blank URL. Unless the listener overrides the click, it announces
    // leaving the app and opens the URL in a new task, as a non-activity context requires. It then
    // releases the video and removes its registry entry.
    fun openClickThrough() {
        if (!clickThroughUrl.isNullOrBlank()) {
            val shouldOverride = listenerRef?.get()?.shouldOverrideVideoClickThrough(this) ?: false
            if (!shouldOverride) {
                listenerRef?.get()?.willLeaveApplication(this)
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(clickThroughUrl)
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
                releaseVideo()
            }
        }
    }

    fun detachVideo() {
        VideoRegistry.detach(this)
        videoClient.pause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Start the client on a later pass of the message loop; a detach before then cancels it
        postDelayed(startClient, 0)

        VideoRegistry.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(startClient)
        detachVideo()
    }

    // Only finger lifts are acted on: each lift is passed to the client and may open the
    // click-through. Returning false leaves the gesture with the child views.
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            videoClient.dispatchTouch(event)
            openClickThrough()
        }
        return false
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int, height: Int
    ) {
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        videoClient.attachSurface(newSurface)
    }

    // Returning false means this code owns the texture, which is why it is released here.
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        videoClient.detachSurface()
        surfaceTexture.release()
        surface?.release()
        surface = null
        return false
    }

    // The client is detached and the old Surface released before a new Surface wraps the same
    // texture, so the client is not left holding the released one.
    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture, width: Int,
        height: Int
    ) {
        videoClient.detachSurface()
        surface?.release()
        val newSurface = Surface(surfaceTexture)
        surface = newSurface
        videoClient.attachSurface(newSurface)
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

    }

    // Compares the visible state before and after the change. Going to the background from NORMAL
    // reports MINIMIZED, and coming back reports the stored state. A change that leaves the
    // visible state the same, such as background to background, sends nothing.
    internal fun setInForeground(t: Boolean) {
        val old = state
        inForeground = t
        if (old != state) {
            VideoRegistry.updateState(videoViewId, state)
            videoClient.onStateChanged(state)
        }
    }

    fun setListener(listener: Listener?) {
        listenerRef = if (listener == null) null else WeakReference(listener)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // A SurfaceView surface comes from its holder, and the client is handed it again on every
        // change.
        surface = holder.surface
        videoClient.attachSurface(holder.surface)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder.surface
        videoClient.attachSurface(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        videoClient.detachSurface()
        surface?.release()
        surface = null
    }
}
