/*
 * Shows one news feed chosen by the feature and feed ids in its arguments. newInstance writes the
 * ids under the keys that onViewCreated reads back. The host found on attach supplies the page
 * navigator handed to the view model with them, and all three may be null.
 */
package rss

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.bootstrap.LayoutIds
import app.databinding.NewsFeedFragmentBinding
import app.hilt.BaseFragment
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM
import news.NewsFragmentHost

/**
 * The articles of one news feed of a feature, with pull to refresh. Item clicks go to the host's
 * page navigator.
 */
class RssFeedFragment : BaseFragment(LayoutIds.fragment_news_feed), NewsFeedFragmentVM.View {

    private val viewModel: NewsFeedFragmentVM by FragmentAIMViewModelLazy(this, NewsFeedFragmentVM::class, { this }, null)
    private val binding: NewsFeedFragmentBinding by FragmentViewBindingProperty()
    private var host: NewsFragmentHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred as host; the context is tried only when there is no
        // parent or the parent is not a NewsFragmentHost.
        host = parentFragment as? NewsFragmentHost ?: context as? NewsFragmentHost
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.loadFeed(arguments?.getString("feature_id"), arguments?.getString("feed_id"), host?.getPageNavigator())
    }

    override fun bindViewModel(vm: NewsFeedFragmentVM) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewLifecycleOwner(viewLifecycleOwner)
        binding.setVm(vm)
    }

    companion object {
        fun newInstance(featureId: String?, feedId: String?) = RssFeedFragment().apply {
            // These keys must match the ones read in onViewCreated; null ids are stored as null
            // and reach loadFeed as null.
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId)
        }
    }
}
