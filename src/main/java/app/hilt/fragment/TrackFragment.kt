/*
 * Shows the tracks list of the tracks view model and acts as that view model's view. The context
 * it is attached to supplies the navigator passed to initialize and receives share and metadata
 * requests. Either role may be missing: then the navigator is null or the request is dropped.
 */
package app.hilt.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding.setTracks
import app.binding.text.setBackgroundColorHex
import app.bootstrap.LayoutIds
import app.databinding.FragmentTracksBinding
import app.hilt.BaseFragment
import app.share.ShareSheet
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM
import metadata.MetadataAction
import metadata.ShareMetadata
import share.ShareActionListener
import track.TrackFragmentHost

/**
 * The recently played tracks, now playing first; sharing and the options sheet go to the host.
 */
class TrackFragment : BaseFragment(LayoutIds.fragment_tracks), TracksFragmentVM.TracksView {

    private val viewModel: TracksFragmentVM by FragmentAIMViewModelLazy(this, TracksFragmentVM::class, { this }, null)
    private val binding: FragmentTracksBinding by FragmentViewBindingProperty()
    private var host: TrackFragmentHost? = null
    private var actions: ShareActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The two roles are checked separately. A missing host is only logged, and the fragment
        // goes on with a null navigator.
        host = context as? TrackFragmentHost
        actions = context as? ShareActionListener
        if (host == null) logError(this, "${context.javaClass.simpleName} must implement ${TrackFragmentHost::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the view model starts, so the binding observes with the view's lifecycle
        // rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // The view is registered before initialize, so callbacks made while initializing already
        // reach this fragment.
        viewModel.setView(this)
        viewModel.initialize(host?.getSearchParams())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onDestroyView()
    }

    override fun bindViewModel(vm: TracksFragmentVM) {
        // The layout binds no variables, so the list is handed its tracks here.
        binding.tracksList.setTracks(vm.feature, vm.nowPlaying, viewLifecycleOwner, vm.listener)
        binding.tracksList.setBackgroundColorHex(vm.style.primaryBackgroundColor)
    }

    override fun showShare(shareSheet: ShareSheet) {
        actions?.onShareTrack(shareSheet)
    }

    override fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>) {
        // The this. prefix is needed because the parameter named actions shadows the listener
        // field.
        this.actions?.showActions(metadata, actions)
    }
}
