/*
 * Shows the push categories screen from a data-bound layout. onViewCreated registers this fragment
 * as its view model's view and starts a topic load. bindViewModel gives the binding the view
 * lifecycle, this fragment as click listener and the view model.
 */
package categoriesfragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.bootstrap.LayoutIds
import app.databinding.FragmentCategoriesBinding
import app.hilt.BaseFragment
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM

/**
 * The push notification topics of the feed, one row each.
 */
class CategoriesFragment : BaseFragment(LayoutIds.fragment_categories), CategoriesFragmentVM.View {

    private val viewModel: CategoriesFragmentVM by FragmentAIMViewModelLazy(this, CategoriesFragmentVM::class, { this }, null)
    private val binding: FragmentCategoriesBinding by FragmentViewBindingProperty()

    override fun bindViewModel(vm: CategoriesFragmentVM) {
        // The view's lifecycle rather than the fragment's, so bound observers stop when the view
        // is destroyed even though the fragment object remains.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setListener(this)
        binding.setViewModel(vm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.loadTopics(false)
    }

    companion object {
        fun newInstance(onBoarding: Boolean) = CategoriesFragment().apply {
            // Kept in the arguments so the flag survives the fragment being recreated.
            arguments = bundleOf("on_boarding" to onBoarding)
        }
    }
}
