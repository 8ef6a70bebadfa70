/*
 * Shows the frequencies screen and leaves its logic to FrequenciesFragmentVM. On view creation it
 * registers itself as the view and starts the view model with the host's search params. It also
 * answers the view model's requests to bind it and to start location requests.
 */
package app.frequencies

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.hilt.BaseFragment
import location.LocationRequest2
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM
import app.databinding.FragmentFrequenciesBinding
import location2.LocationManager2

class FrequenciesFragment : BaseFragment(LayoutIds.fragment_frequencies), FrequenciesFragmentVM.FrequenciesView {

    private val viewModel: FrequenciesFragmentVM by FragmentAIMViewModelLazy(this, FrequenciesFragmentVM::class, { this }, null)
    private val binding: FragmentFrequenciesBinding by FragmentViewBindingProperty()

    private var listener: FrequenciesHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context is not a FrequenciesHost the error is only logged; listener stays null
        // and start receives null.
        try {
            listener = context as FrequenciesHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${FrequenciesHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView comes before start so the view model can already call back into this fragment.
        viewModel.setView(this)
        viewModel.start(listener?.getSearchParams())
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showLocationRequest(request: LocationRequest2) {
        LocationManager2.startRequest(request, requireActivity())
    }

    override fun bindViewModel(vm: FrequenciesFragmentVM) {
        binding.setFrequenciesVm(vm)
    }
}
