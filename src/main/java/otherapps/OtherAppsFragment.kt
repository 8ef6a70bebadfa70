/*
 * Connects the other apps screen's view model to its host: onAttach takes the hosting context as
 * an OtherAppsHost, then onViewCreated registers the fragment as the model's view and asks it to
 * load the apps with the host's search params. Those params are null when the context does not
 * implement the host.
 */
package otherapps

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.databinding.OtherAppsFragmentBinding
import app.hilt.BaseFragment
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM

/**
 * The station's other apps in a grid; a tap opens the app, or its store page when it is not
 * installed.
 */
class OtherAppsFragment : BaseFragment(LayoutIds.fragment_other_apps), OtherAppsFragmentVM.OtherAppsView {

    private val viewModel: OtherAppsFragmentVM by FragmentAIMViewModelLazy(this, OtherAppsFragmentVM::class, { this }, null)
    private val binding: OtherAppsFragmentBinding by FragmentViewBindingProperty()
    private var listener: OtherAppsHost? = null

    override fun bindViewModel(vm: OtherAppsFragmentVM) {
        binding.bindLifecycleOwner(viewLifecycleOwner)
        binding.setOtherAppsVm(vm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.loadApps(listener?.getSearchParams())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not an OtherAppsHost leaves listener null. The error is only logged,
        // and the screen still loads, with null params.
        listener = context as? OtherAppsHost
        if (listener == null) logError(this, "${context.javaClass.simpleName} must implement ${OtherAppsHost::class.java.simpleName}")
    }
}
