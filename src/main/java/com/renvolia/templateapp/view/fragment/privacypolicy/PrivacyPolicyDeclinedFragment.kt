/*
 * Shows the uninstall prompt through its view model. onViewCreated ties the binding to the view's
 * lifecycle, makes this fragment the owner and refreshes. bindViewModel then places the view model
 * into the layout binding as its viewModel variable.
 */
package com.renvolia.templateapp.view.fragment.privacypolicy

import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.hilt.BaseFragment
import app.databinding.PrivacyPolicyUninstallFragmentBinding
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM

/**
 * Shown once the privacy policy is declined: it tells the user to uninstall the app.
 */
class PrivacyPolicyDeclinedFragment : BaseFragment(LayoutIds.fragment_privacy_policy_uninstall),
    PrivacyPolicyUninstallFragmentVM.PrivacyPolicyUninstallView {

    private val viewModel: PrivacyPolicyUninstallFragmentVM by FragmentAIMViewModelLazy(this, PrivacyPolicyUninstallFragmentVM::class, { this }, null)
    private val binding: PrivacyPolicyUninstallFragmentBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // The owner is set before refresh so that any callback made during the refresh reaches
        // this fragment.
        viewModel.setView(this)
        viewModel.refresh()
    }

    override fun bindViewModel(vm: PrivacyPolicyUninstallFragmentVM) {
        binding.setViewModel(vm)
    }
}
