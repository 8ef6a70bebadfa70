/*
 * Hosts the alarm settings screen with a data-bound layout, a lazily built multi-stack navigator
 * whose factory creates AlarmSettingsDaysFragment, and an activity-scoped AlarmSettingsActivityVM.
 * onCreate attaches the activity as the model's view and starts it, and onViewModelReady hands the
 * model to the binding.
 */
package com.renvolia.templateapp.view.activity.alarmsettings

import android.os.Bundle
import app.activity2.ContactActionActivity
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.databinding.ActivityAlarmSettingsBinding
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM
import app.alarm.AlarmDaysHost
import app.alarm.AlarmSettingsDaysFragment
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import fragment.FragmentHost
import app.feature2.FeatureHolder
import app.feature2.PageNavigator

open class AlarmSettingsActivity :
    ContactActionActivity(),
    AlarmSettingsActivityVM.AlarmSettingsView,
    AlarmDaysHost {
    private val binding by ActivityViewBindingProperty<ActivityAlarmSettingsBinding>(LayoutIds.ACTIVITY_LAYOUT_ALARM_ID)

    override val contentFragment: MultiStackNavigator by lazyMultiStackNavigator(
        1,
        ViewIds.VIEW_PLACEHOLDER_ID1,
        { AlarmSettingsDaysFragment() }
    )

    override val contentNavigator: FragmentHost
        get() = contentFragment

    override val navigator: PageNavigator
        get() = FeatureHolder

    private val viewModel by ActivityAIMViewModelLazy(
        this,
        AlarmSettingsActivityVM::class,
        { defaultViewModelProviderFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports the core uninitialised, the view model is never attached or
        // started; setView comes before start so the view is in place.
        if (isCoreUninitialised) return
        viewModel.setView(this)
        viewModel.start()
    }

    override fun onViewModelReady(vm: AlarmSettingsActivityVM) {
        binding.setViewModel(vm)
    }

    /**
     * The indicator drawable is set before the button is registered with the cast player. Without
     * a cast player the button is restyled but not registered. jumpDrawablesToCurrentState then
     * snaps the drawable to its state without animating.
     */
    override fun onClose() {
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(CastDrawables.getDrawableForContext(this))
        AppBootstrap.castPlayer?.addMediaRouterButton(binding.toolbarActions.mediaRouterButton)
        AppBootstrap.castPlayer?.reset()
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
    }
}
