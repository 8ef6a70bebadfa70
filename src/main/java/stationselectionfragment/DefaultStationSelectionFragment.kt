/*
 * Runs the default station list for two entry points, told apart by the on_boarding argument that
 * newInstance stores. onViewCreated loads stations with the inverse of that flag. The model
 * reports loading through setLoading, which the host activity shows, and onStationsUpdated ends
 * loading and rebinds. finish either launches the start-up screen or closes the activity.
 */
package stationselectionfragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.bootstrap.LayoutIds
import app.databinding.DefaultStationSelectionFragmentBinding
import app.hilt.BaseFragment
import app.startup.StartupNavigator
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM

/**
 * The station list to pick the default station from. During onboarding one pick moves on through
 * the start-up screens; from the settings a pick also switches the station in place.
 */
class DefaultStationSelectionFragment : BaseFragment(LayoutIds.fragment_default_station_selection),
    DefaultStationSelectionFragmentVM.View {

    private val viewModel: DefaultStationSelectionFragmentVM by FragmentAIMViewModelLazy(this, DefaultStationSelectionFragmentVM::class, { this }, null)
    private val binding: DefaultStationSelectionFragmentBinding by FragmentViewBindingProperty()
    private var actions: DefaultStationSelectionActions? = null

    /**
     * Missing arguments or a missing key count as not onboarding, so a fragment built without
     * newInstance behaves as if opened from the settings.
     */
    private val onBoarding: Boolean get() = arguments?.getBoolean("on_boarding") ?: false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        actions = context as? DefaultStationSelectionActions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.loadStations(!onBoarding)
    }

    override fun bindViewModel(vm: DefaultStationSelectionFragmentVM) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewLifecycleOwner(viewLifecycleOwner)
        binding.setVm(vm)
    }

    override fun setLoading(loading: Boolean) {
        actions?.setLoading(loading)
    }

    override fun finish() {
        // Does nothing once the fragment is no longer attached to an activity.
        val activity = activity ?: return
        if (onBoarding) StartupNavigator.instance.launchStartupScreen(activity) else activity.finish()
    }

    override fun onStationsUpdated() {
        setLoading(false)
        // Sets the lifecycle owner and model on the binding again after each update, which needs
        // the fragment's view to exist.
        bindViewModel(viewModel)
    }

    companion object {
        fun newInstance(onBoarding: Boolean) = DefaultStationSelectionFragment().apply {
            arguments = bundleOf("on_boarding" to onBoarding)
        }
    }
}
