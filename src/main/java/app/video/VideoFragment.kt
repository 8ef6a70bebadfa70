/*
 * Shows one video. newInstance writes the URL, title, image URL and autoplay flag through argument
 * delegates. onViewCreated reads those values back, registers this fragment with its
 * VideoFragmentVM and asks it to load the stream. bindViewModel puts the view model into the
 * data-binding layout.
 */
package app.video

import android.os.Bundle
import android.view.View
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM
import app.bootstrap.LayoutIds
import app.databinding.FragmentVideoBinding
import app.hilt.BaseFragment
import app.newsdetail.argument

class VideoFragment : BaseFragment(LayoutIds.fragment_video), VideoFragmentVM.VideoView2 {
    private val viewModel: VideoFragmentVM by FragmentAIMViewModelLazy(this, VideoFragmentVM::class, { this }, null)
    private val binding: FragmentVideoBinding by FragmentViewBindingProperty()

    /*
    properties
     */

    var videoUrl: String? by argument()
    var title: String? by argument()
    var imageUrl: String? by argument()
    /**
     * Nullable, so a fragment built without newInstance passes null autoplay to loadStream.
     */
    var autoplay: Boolean? by argument()

    companion object {
        fun newInstance(
            videoUrl: String?,
            title: String?,
            imageUrl: String?,
            autoplay: Boolean
        ): VideoFragment = VideoFragment().apply {
            this.videoUrl = videoUrl
            this.title = title
            this.imageUrl = imageUrl
            this.autoplay = autoplay
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is registered before loadStream runs, so callbacks triggered by loading can
        // already reach this view.
        viewModel.setView(this)
        viewModel.loadStream(videoUrl, title, imageUrl, autoplay)
    }

    override fun bindViewModel(vm: VideoFragmentVM) {
        // Binding layout expressions read their values from this view model.
        binding.videoFragmentVm = vm
    }

}
