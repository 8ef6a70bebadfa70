/*
 * A full-screen video screen whose one navigator stack is rooted in a VideoFragment built lazily
 * from the intent extras video_url, title, image_url and autoplay. onCreate runs the superclass
 * setup first, then hides the system bars, then registers this activity as the view model's
 * listener before asking the model to notify it. bindViewModel hands the view model to the layout
 * binding.
 */
package com.renvolia.templateapp.view.activity.video

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.databinding.ActivityVideoBinding
import com.renvolia.templateapp.viewmodel.activity.video.VideoActivityVM
import app.video.VideoFragment

class VideoActivity : HiltVideoActivity(), VideoActivityVM.Listener {

    private val viewModel: VideoActivityVM by ActivityAIMViewModelLazy(this, VideoActivityVM::class) { defaultViewModelProviderFactory }
    private val binding by ActivityViewBindingProperty<ActivityVideoBinding>(LayoutIds.activityVideo)
    /**
     * Bundle.getBoolean returns false for a missing key, so a present bundle without "autoplay"
     * gives false. The `?: true` applies only when the intent has no extras at all.
     */
    private val fragment by lazyMultiStackNavigator(1, ViewIds.videoContainer) { VideoFragment.newInstance(intent.extras?.getString("video_url"), intent.extras?.getString("title"), intent.extras?.getString("image_url"), intent.extras?.getBoolean("autoplay") ?: true) }
    override val contentFragment: MultiStackNavigator get() = fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isCoreUninitialised is true, onCreate ends here: the bars stay visible and the view
        // model gets no listener.
        if (isCoreUninitialised) return
        hideSystemBars()

        // The listener has to be set before notifyListener, or the notification has no receiver.
        viewModel.setListener(this)
        viewModel.notifyListener()
    }

    private fun hideSystemBars() {
        // API 30 and up use WindowInsetsController; older versions fall back to the deprecated
        // flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw behind the bars, so hiding them leaves no inset gap.
            window.setDecorFitsSystemWindows(false)
            // If insetsController is null, the bars are not hidden on this path.
            window.insetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // A swipe from the edge shows the bars for a moment, and they then hide again on
                // their own.
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // IMMERSIVE with HIDE_NAVIGATION keeps the bars hidden while the user touches the
            // screen. The LAYOUT_* flags keep the content size fixed as the bars come and go.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    override fun bindViewModel(vm: VideoActivityVM) = binding.setViewModel(vm)

    companion object {
    }

}
