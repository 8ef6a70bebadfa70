package com.renvolia.templateapp.view.activity.categories

import android.os.Bundle
import app.databinding.BaseCategoriesActivityBinding
import categoriesfragment.CategoriesActions
import categoriesfragment.CategoriesFragment
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.startup.StartupNavigator

class CategoriesActivity :
    HiltCategoriesActivity(), CategoriesActivityVM.CategoriesView, CategoriesActions {

    // region view model
    private val viewModel by ActivityAIMViewModelLazy(this, CategoriesActivityVM::class) {
        defaultViewModelProviderFactory
    }

    override fun bindViewModel(vm: CategoriesActivityVM) {
        binding.setVm(vm)
    }
    // endregion

    // region binding
    private val binding by ActivityViewBindingProperty<BaseCategoriesActivityBinding>(LayoutIds.activityCategories)
    // endregion


    // region multi stack navigation
    override val contentFragment: MultiStackNavigator by lazyMultiStackNavigator(
        1,
        ViewIds.fragmentContainer,
    ) {
        // Root fragment, built lazily; it gets the same "on_boarding" value as the view model.
        CategoriesFragment.newInstance(
            intent.extras?.getBoolean("on_boarding") ?: false
        )
    }
    // endregion


    // region activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isCoreUninitialised is true, onCreate returns here, so setView and start are both
        // skipped.
        if (isCoreUninitialised) return
        viewModel.setView(this)
        // Missing extras or a missing "on_boarding" key both read as false.
        viewModel.start(intent.extras?.getBoolean("on_boarding") ?: false)
    }
    // endregion

    // region categories actions
    override fun launchStartupScreen() {
        // Opens the startup screen through StartupNavigator, passing this activity.
        StartupNavigator.instance.launchStartupScreen(this)
    }
    // endregion

    // region static
    companion object
    // endregion

}
