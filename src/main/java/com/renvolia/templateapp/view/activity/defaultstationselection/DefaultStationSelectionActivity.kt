/*
 * Shows a station-selection fragment inside a navigator and connects this activity to its view
 * model. The fragment is built with the "on_boarding" extra, and onCreate starts the view model
 * with the same flag after giving it this activity as its view. Loading changes arrive through
 * setLoading from the fragment actions interface and are passed on to the view model.
 * bindViewModel assigns the view model to the layout binding.
 */
package com.renvolia.templateapp.view.activity.defaultstationselection

import android.os.Bundle
import com.renvolia.templateapp.databinding.ActivityDefaultStationSelectionBinding
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import stationselectionfragment.DefaultStationSelectionActions
import stationselectionfragment.DefaultStationSelectionFragment

class DefaultStationSelectionActivity :
    HiltDefaultStationSelectionActivity(),
    DefaultStationSelectionActivityVM.DefaultStationSelectionView, DefaultStationSelectionActions {


    // region station selection actions
    override fun setLoading(loading: Boolean) {
        // The activity keeps no loading state of its own; the view model holds it.
        viewModel.setLoading(loading)
    }
    // endregion

    // region view model
    private val viewModel by ActivityAIMViewModelLazy(this, DefaultStationSelectionActivityVM::class) {
        defaultViewModelProviderFactory
    }

    override fun bindViewModel(vm: DefaultStationSelectionActivityVM) {
        binding.viewModel = vm
    }
    // endregion

    // region binding
    private val binding by ActivityViewBindingProperty<ActivityDefaultStationSelectionBinding>(LayoutIds.activityDefaultStationSelection)
    // endregion


    // region multi stack navigation
    override val contentFragment: MultiStackNavigator by lazyMultiStackNavigator(
        1,
        ViewIds.fragmentContainer,
    ) {
        // If the intent has no extras or no "on_boarding" key, false is passed.
        DefaultStationSelectionFragment.newInstance(
            intent.extras?.getBoolean("on_boarding") ?: false
        )
    }
    // endregion


    // region activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isCoreUninitialised is true, onCreate returns here, leaving the view model without
        // an owner and not started.
        if (isCoreUninitialised) return
        viewModel.setView(this)
        // Reads the same "on_boarding" extra as the fragment factory, so the fragment and the view
        // model get the same flag, false when it is absent.
        viewModel.start(intent.extras?.getBoolean("on_boarding") ?: false)
    }
    // endregion

    // region static
    companion object
    // endregion

}
