/*
 * Shows the accepted privacy-policy screen through a view model. onViewCreated ties the binding to
 * the view's lifecycle, makes this fragment the view model's owner and asks it to refresh.
 * bindViewModel puts the view model into the layout binding, and openPage starts a web view
 * activity for a page.
 */
package com.renvolia.templateapp.view.fragment.privacypolicy

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.hilt.BaseFragment
import app.databinding.PrivacyPolicyFragmentBinding
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import com.renvolia.templateapp.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM

/**
 * Shown once the privacy policy is accepted: the station logo and the links to the privacy
 * policy and the terms, each opened in a web view.
 */
class PrivacyPolicyAcceptedFragment : BaseFragment(LayoutIds.fragment_privacy_policy),
    PrivacyPolicyFragmentVM.PrivacyPolicyView {

    private val viewModel: PrivacyPolicyFragmentVM by FragmentAIMViewModelLazy(this, PrivacyPolicyFragmentVM::class, { this }, null)
    private val binding: PrivacyPolicyFragmentBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view's lifecycle is used, not the fragment's, so bound LiveData stop updating once
        // the view is destroyed, even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        // The owner is set before refresh so that any owner callback made during the refresh can
        // reach this fragment.
        viewModel.setView(this)
        viewModel.refresh()
    }

    override fun bindViewModel(vm: PrivacyPolicyFragmentVM) {
        binding.setVm(vm)
    }

    /**
     * A null url or title is passed on unchanged as the "url" or "title" extra.
     */
    override fun openPage(url: String?, title: String?) {
        startActivity(
            Intent(requireContext(), WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title),
        )
    }
}
