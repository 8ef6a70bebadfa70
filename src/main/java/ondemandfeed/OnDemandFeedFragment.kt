/*
 * Shows one on-demand feed through OnDemandFragmentVM, found by the feature and feed ids that
 * newInstance stores in its arguments. onAttach takes the activity in two roles: an ondemandfeed
 * DownloadListener that supplies the page navigator, and a ShareActionListener that receives the
 * share, options-sheet and download requests the view model raises. onViewCreated reads the ids
 * back and starts loading. If the activity lacks a role, that field stays null, so loading gets no
 * navigator or the requests are dropped.
 */
package ondemandfeed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.bootstrap.LayoutIds
import app.databinding.FragmentOnDemandBinding
import app.hilt.BaseFragment
import app.share.ShareSheet
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM
import download.DownloadRequest
import metadata.MetadataAction
import metadata.ShareMetadata
import share.ShareActionListener

/**
 * The episodes of one on-demand feed. Share, download and options-sheet requests go to the
 * activity.
 */
class OnDemandFeedFragment : BaseFragment(LayoutIds.fragment_on_demand), OnDemandFragmentVM.View {

    companion object {
        /**
         * The ids stay in arguments so the fragment is rebuilt with them after recreation; a null
         * id reaches loadOnDemand as null.
         */
        fun newInstance(featureId: String?, feedId: String?) = OnDemandFeedFragment().apply {
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId)
        }
    }

    private val viewModel: OnDemandFragmentVM by FragmentAIMViewModelLazy(this, OnDemandFragmentVM::class, { this }, null)
    private val binding: FragmentOnDemandBinding by FragmentViewBindingProperty()
    /**
     * This is the ondemandfeed DownloadListener, not download.DownloadListener; it only supplies
     * the page navigator.
     */
    private var host: DownloadListener? = null
    private var actions: ShareActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the activity lacks either interface, and nothing is logged.
        host = context as? DownloadListener
        actions = context as? ShareActionListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.setView(this)
        // onAttach has run by now, so host is set whenever the activity implements the interface.
        viewModel.loadOnDemand(arguments?.getString("feature_id"), arguments?.getString("feed_id"), host?.getRequest())
    }

    override fun bindViewModel(vm: OnDemandFragmentVM) {
        binding.setVm(vm)
    }

    override fun showShare(sheet: ShareSheet) {
        actions?.onShareTrack(sheet)
    }

    override fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
        // this.actions names the field because the parameter actions shadows it.
        this.actions?.showActions(metadata, actions)
    }

    override fun showDownload(request: DownloadRequest) {
        // The activity starts the download; the fragment only forwards the request.
        actions?.onDownload(request)
    }
}
