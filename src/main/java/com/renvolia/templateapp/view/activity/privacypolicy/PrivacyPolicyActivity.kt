package com.renvolia.templateapp.view.activity.privacypolicy

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import framework.utils.extensions.toColor
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.styles.Styles
import app.databinding.PrivacyPolicyActivityBinding
import app.ui.util.setStatusBarAppearance
import com.renvolia.templateapp.view.fragment.privacypolicy.PrivacyPolicyAcceptedFragment
import com.renvolia.templateapp.view.fragment.privacypolicy.PrivacyPolicyDeclinedFragment
import com.renvolia.templateapp.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM

/**
 * Shows the privacy policy and swaps in the accepted or declined fragment.
 */

class PrivacyPolicyActivity
    : HiltPrivacyPolicyActivity(),
    PrivacyPolicyActivityVM.PrivacyPolicyActivityView {

    // region vars

    private val viewModel: PrivacyPolicyActivityVM by ActivityAIMViewModelLazy(
        this,
        PrivacyPolicyActivityVM::class
    ) { defaultViewModelProviderFactory }
    val binding: PrivacyPolicyActivityBinding by ActivityViewBindingProperty(LayoutIds.PRIVACY_POLICY_ACTIVITY)

    // endregion vars

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When isCoreUninitialised is true, onCreate ends right after super: the status bar keeps
        // its default look and the view model is never attached or initialised.
        if (isCoreUninitialised) return

        // Ensure the status bar has the correct appearance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and up. A missing primary background colour falls back to black.
            val style = AppCore.style
            setStatusBarAppearance(
                style.primaryBackgroundColor?.toColor() ?: Color.BLACK,
                style.type == Styles.StyleType.LIGHT
            )
        }

        // The view is attached before init, so an onAccepted or onDeclined raised during init has
        // a view to reach.
        viewModel.setView(view = this)
        viewModel.init()

    }

    // endregion lifecycle

    // region PrivacyPolicyActivityView

    override fun onAccepted() {
        // replace drops whatever fragment the holder already has, so only the latest outcome is
        // shown. commit is asynchronous and throws if called after the state is saved.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.PRIVACY_POLICY_FRAG_HOLDER, PrivacyPolicyAcceptedFragment())
            .commit()
    }

    // Mirrors onAccepted; whichever of the two runs last decides the fragment on screen.
    override fun onDeclined() {
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.PRIVACY_POLICY_FRAG_HOLDER, PrivacyPolicyDeclinedFragment())
            .commit()
    }

    // endregion PrivacyPolicyActivityView

    // region superclass abstract methods

    override fun bindViewModel(vm: PrivacyPolicyActivityVM) {
        binding.setVm(vm)
    }

    // endregion superclass abstract methods

}
