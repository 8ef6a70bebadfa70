/*
 * Hosts the downloads screen. When attached, it takes its Context as an OnDemandDownloadsHost.
 * Once the view exists, it registers itself with the view model and asks it to open downloads with
 * the host's request. Share and action requests coming back from the view model are passed on to
 * that same host.
 */
package app.ondemand2

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.OnDemandDownloadsFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads.OnDemandDownloadsFragmentVM

class OnDemandDownloadsFragment : BaseFragment(LayoutIds.fragment_on_demand_downloads), OnDemandDownloadsFragmentVM.View {

    private var listener: OnDemandDownloadsHost? = null

    private val viewModel by FragmentAIMViewModelLazy(this, OnDemandDownloadsFragmentVM::class, { this }, null)
    private val binding: OnDemandDownloadsFragmentBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // onAttach runs before onViewCreated, so listener is already set here unless the cast
        // failed, in which case null is passed as the request.
        viewModel.openDownloads(listener?.getRequest())
    }

    override fun bindViewModel(vm: OnDemandDownloadsFragmentVM) {
        binding.setVm(vm)
        binding.view = this
    }

    override fun showShare(shareTrack: ShareSheet) {
        listener?.onShareTrack(shareTrack)
    }

    override fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
       listener?.showActions(metadata, actions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A Context that is not a host is only logged. listener stays null, and later share and
        // action calls are silently dropped.
        try {
            listener = context as OnDemandDownloadsHost
        } catch (e: ClassCastException) {
            logError(
                this,
                "${context.javaClass.simpleName} must implement ${OnDemandDownloadsHost::class.java.simpleName}"
            )
        }
    }
}
