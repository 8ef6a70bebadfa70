/*
 * Shows the favourite tracks through FavouriteTracksFragmentVM and passes share and options-sheet
 * requests to the hosting activity as a FavouritesHost. onAttach captures the host before
 * onViewCreated gives the view model this view and the host's search params. When the activity is
 * not a FavouritesHost, an error is logged, loading starts with null params, and shares and menus
 * do nothing.
 */
package favourites

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.databinding.FragmentFavouriteTracksBinding
import app.hilt.BaseFragment
import app.share.ShareSheet
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM
import metadata.MetadataAction
import metadata.ShareMetadata

/**
 * The tracks the listener marked as favourites; sharing and the options sheet go to the host.
 */
class FavouritesFragment : BaseFragment(LayoutIds.fragment_favourite_tracks), FavouriteTracksFragmentVM.FavouriteTracksView {

    private val viewModel: FavouriteTracksFragmentVM by FragmentAIMViewModelLazy(this, FavouriteTracksFragmentVM::class, { this }, null)
    private val binding: FragmentFavouriteTracksBinding by FragmentViewBindingProperty()
    private var listener: FavouritesHost? = null

    override fun bindViewModel(vm: FavouriteTracksFragmentVM) {
        // Ties the binding to the view's lifecycle, so observed data stops updating when the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVm(vm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // onAttach has already run, so listener is set whenever the activity implements
        // FavouritesHost.
        viewModel.start(listener?.getSearchParams())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null for an activity without FavouritesHost instead of throwing.
        listener = context as? FavouritesHost
        if (listener == null) logError(this, "${context.javaClass.simpleName} must implement ${FavouritesHost::class.java.simpleName}")
    }

    override fun share(shareTask: ShareSheet) {
        listener?.onShareTrack(shareTask)
    }

    override fun showOptionsMenu(metadata: ShareMetadata, actions: List<MetadataAction>) {
        listener?.showActions(metadata, actions)
    }
}
