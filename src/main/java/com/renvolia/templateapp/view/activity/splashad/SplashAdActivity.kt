package com.renvolia.templateapp.view.activity.splashad

import android.os.Bundle
import app.bootstrap.LayoutIds
import app.build.getVersionCode
import app.build.getVersionName
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.databinding.ActivitySplashAdBinding
import app.startup.StartupNavigator
import com.renvolia.templateapp.viewmodel.activity.splashad.SplashAdActivityVM

/**
 * Shows the splash ad, then moves on to the start-up screen.
 */
open class SplashAdActivity
    : HiltSplashAdActivity(),
    SplashAdActivityVM.SplashAdActivityView {

    // region vars

    private val binding: ActivitySplashAdBinding by ActivityViewBindingProperty(LayoutIds.SPLASH_AD_ACTIVITY)
    private val viewModel: SplashAdActivityVM by ActivityAIMViewModelLazy(
        this,
        SplashAdActivityVM::class
    ) { defaultViewModelProviderFactory }

    // endregion vars

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When isCoreUninitialised is true, onCreate ends here, so navigateNext is never reached
        // through the view model.
        if (isCoreUninitialised) return

        viewModel.setView(view = this)
        // Attached first so the view model can call navigateNext back once init is done.
        viewModel.init(
            versionName = getVersionName(),
            versionCode = getVersionCode()
        )

    }

    // endregion lifecycle

    // region superclass abstract methods

    override fun bindViewModel(vm: SplashAdActivityVM) {
        binding.viewModel = vm
    }

    // Launches the start-up screen but never calls finish, so this activity stays on the back
    // stack.
    override fun navigateNext() = StartupNavigator.instance.launchStartupScreen(this)

    // endregion superclass abstract methods

}
