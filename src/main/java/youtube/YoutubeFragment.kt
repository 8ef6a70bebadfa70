/*
 * A fragment that shows a feed bound to its view model. newInstance stores the feature id in the
 * arguments, and onAttach takes the hosting activity as YoutubeFragmentHost. onViewCreated wires
 * the binding, hands itself to the view model as its view, and starts loading with the id and the
 * host's navigator. bindViewModel, which it implements for the view model's view interface, puts a
 * view model into the binding.
 */
package youtube

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.bootstrap.LayoutIds
import app.databinding.YouTubeFragmentBinding
import app.hilt.BaseFragment
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM

/**
 * A YouTube feature: one page of videos per feed, with tabs when there are two or more.
 */
class YoutubeFragment : BaseFragment(LayoutIds.fragment_you_tube), YouTubeFragmentVM.SelbeRelView {

    companion object {
        fun newInstance(featureId: String?) = YoutubeFragment().apply {
            arguments = bundleOf("feature_id" to featureId)
        }
    }

    private val viewModel: YouTubeFragmentVM by FragmentAIMViewModelLazy(this, YouTubeFragmentVM::class, { this }, null)
    private val binding: YouTubeFragmentBinding by FragmentViewBindingProperty()
    private var host: YoutubeFragmentHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement YoutubeFragmentHost only logs an error; host stays null,
        // so loadFeed later gets a null navigator.
        host = context as? YoutubeFragmentHost
        if (host == null) logError(this, "${context.javaClass.simpleName} must implement ${YoutubeFragmentHost::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view's lifecycle owner, not the fragment, so the binding's observers stop when the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setFragment(this)
        // setView runs before loadFeed, so the view model has its view before loading begins.
        viewModel.setView(this)
        // With no arguments or no "feature_id", the id passed is null, the same as
        // newInstance(null).
        viewModel.loadFeed(arguments?.getString("feature_id"), host?.getPageNavigator())
    }

    override fun bindViewModel(vm: YouTubeFragmentVM) {
        binding.setViewModel(vm)
    }
}
