/*
 * Screen that asks AreasFragmentVM to load areas. Once an area is selected, it either opens the
 * startup screen or finishes the host activity. The onboarding flag lives in the fragment
 * arguments, so the value set by newInstance survives when the fragment is recreated.
 * onViewCreated gives the view model this fragment as its view before loadAreas runs.
 * bindViewModel then connects the binding to the view model and to this fragment as listener.
 */
package app.fragment.areas

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.databinding.FragmentAreasBinding
import app.hilt.BaseFragment
import app.startup.StartupNavigator
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AreasFragment : BaseFragment(LayoutIds.FRAGMENT_AREAS),
    AreasFragmentVM.View {

    private val viewModel2: AreasFragmentVM by FragmentAIMViewModelLazy(this, AreasFragmentVM::class, { this }, null)
    private val binding: FragmentAreasBinding by FragmentViewBindingProperty()

    companion object {
        // Sets the flag through the delegate, which writes it into the arguments bundle.
        fun newInstance(onBoarding: Boolean): AreasFragment = AreasFragment().apply {
            this.onBoarding = onBoarding
        }
    }

    // stored in the fragment arguments under the property name
    private var onBoarding: Boolean by object : ReadWriteProperty<Fragment, Boolean> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
            // Creates an empty bundle when none exists so that requireArguments does not throw.
            if (arguments == null) arguments = Bundle()
            return requireArguments().get(property.name) as Boolean
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
            if (arguments == null) arguments = Bundle()
            // The key is the property name, so the value is stored under onBoarding.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel2.setView(this)
        viewModel2.loadAreas(onBoarding)
    }

    override fun bindViewModel(vm: AreasFragmentVM) {
        binding.viewModel = vm
        binding.listener = this
    }

    override fun onAreaSelected() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.apply {
//            onboarding -> launch the startup screen
            if (onBoarding) StartupNavigator.launchStartupScreen(this)
//            normal flow -> finish
            else finish()
        }
    }
}
