package com.renvolia.templateapp.view.activity.areas

import android.os.Bundle
import app.fragment.areas.AreasFragment
import app.databinding.AbstractAreasActivityBinding
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds

class AreasActivity : HiltAreasActivity(),
    AreasActivityVM.AreasView {

    // region view model
    private val viewModel by ActivityAIMViewModelLazy(this, AreasActivityVM::class) {
        defaultViewModelProviderFactory
    }

    override fun bindViewModel(vm: AreasActivityVM) {
        binding.setAreasActivityVm(vm)
    }
    // endregion

    // region binding
    private val binding by ActivityViewBindingProperty<AbstractAreasActivityBinding>(LayoutIds.activityAreas)
    // endregion


    // region multi stack navigation
    override val contentFragment: MultiStackNavigator by lazyMultiStackNavigator(
        1,
        ViewIds.fragmentContainer,
    ) {
        // Root fragment, created lazily on first access; it reads the same "on_boarding" flag that
        // onCreate passes to the view model.
        AreasFragment.newInstance(
            intent.extras?.getBoolean("on_boarding") ?: false
        )
    }
    // endregion


    // region activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isCoreUninitialised is true, onCreate returns here, so the view model gets neither
        // an owner nor a refresh.
        if (isCoreUninitialised) return
        viewModel.setView(this)
        // A null extras bundle or an absent "on_boarding" key both give false.
        viewModel.refreshAreas(intent.extras?.getBoolean("on_boarding") ?: false)
    }
    // endregion

    // region static
    companion object
    // endregion

}
