/*
 * Displays the social feed by passing the view model's style, feature, items and item listener
 * straight to the list view. The model's share and options requests go to the attached context
 * when it implements ShareActionListener, and are dropped otherwise. onViewCreated registers the
 * fragment as the model's view before initialising the model.
 */
package social

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding.setSocialItems
import app.binding.text.setBackgroundColorHex
import app.bootstrap.LayoutIds
import app.databinding.FragmentSocialBinding
import app.feature2.FeatureNavigator
import app.hilt.BaseFragment
import app.share.ShareSheet
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM
import metadata.MetadataAction
import metadata.ShareMetadata
import share.ShareActionListener

/**
 * The station's social feed; sharing and the options sheet go to the activity.
 */
class SocialFragment : BaseFragment(LayoutIds.fragment_social), SocialFragmentVM.SocialView {

    private val viewModel: SocialFragmentVM by FragmentAIMViewModelLazy(this, SocialFragmentVM::class, { this }, null)
    private val binding: FragmentSocialBinding by FragmentViewBindingProperty()
    private var actions: ShareActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        actions = context as? ShareActionListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.setView(this)
        // The home screen's pages all report to the feature navigator.
        viewModel.initialize(FeatureNavigator)
    }

    override fun bindViewModel(vm: SocialFragmentVM) {
        // The layout binds no variables, so the list is handed its background and items here.
        binding.socialList.setBackgroundColorHex(vm.style.primaryBackgroundColor)
        // Passes viewLifecycleOwner rather than the fragment, so this must run while the
        // fragment's view exists; the null argument goes to setSocialItems as is.
        binding.socialList.setSocialItems(vm.socialFeature, vm.socialItems, null, viewLifecycleOwner, vm.socialItemListener)
    }

    override fun showShare(shareSheet: ShareSheet) {
        actions?.onShareTrack(shareSheet)
    }

    override fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>) {
        // The parameter named actions shadows the field, so this.actions is needed to reach the
        // listener.
        this.actions?.showActions(metadata, actions)
    }
}
