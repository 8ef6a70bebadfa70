package com.renvolia.templateapp.view.activity.schedule

import android.os.Bundle
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.databinding.ActivityScheduleBinding
import app.feature2.BasicPageNavigator
import app.feature2.PageNavigator
import app.schedule.detail.ScheduleDetailPagerFragment
import app.schedule.detail.ScheduleDetailPagerHost
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM

/**
 * Hosts the schedule detail pager and the toolbar's cast button.
 */

open class ScheduleActivity
    : HiltScheduleActivity(),
    ScheduleActivityVM.ScheduleActivityView,
    ScheduleDetailPagerHost {

    companion object

    // region vars

    private val binding: ActivityScheduleBinding by ActivityViewBindingProperty(LayoutIds.SCHEDULE_ACTIVITY)

    private val viewModel: ScheduleActivityVM by ActivityAIMViewModelLazy(
        this,
        ScheduleActivityVM::class
    ) { defaultViewModelProviderFactory }

    // The navigator and its first fragment are built on first access of fragment, for example
    // through contentFragment. Bundle.getInt gives 0 for a missing key, so null reaches the
    // factory only when the intent carries no extras at all.
    private val fragment by lazyMultiStackNavigator(
        1,
        ViewIds.SCHEDULE_FRAG_HOLDER
    ) {
        ScheduleDetailPagerFragment.create(
            intent.extras?.getInt("day_of_the_year"),
            intent.extras?.getInt("start_idx")
        )
    }

    // endregion vars

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When isCoreUninitialised is true, onCreate ends here and the schedule is never shown.
        if (isCoreUninitialised) return

        viewModel.setView(view = this)
        viewModel.showSchedule(this, PageNavigator.Page.SCHEDULE_DETAIL)

    }

    // endregion lifecycle

    // region superclass methods

    override fun bindViewModel(vm: ScheduleActivityVM) {
        binding.viewModel = vm
    }

    override fun onClose() {

        // The indicator drawable is set before the button is handed to the cast player. When
        // castPlayer is null, both cast calls are skipped and the button is only restyled.
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(
            CastDrawables.getDrawableForContext(this)
        )

        AppBootstrap.castPlayer?.addMediaRouterButton(binding.toolbarActions.mediaRouterButton)
        AppBootstrap.castPlayer?.reset()
        // Snaps the button drawable to its current state without a transition animation.
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()

    }

    override val contentFragment: MultiStackNavigator get() = fragment
    override fun getPageData(): PageNavigator = BasicPageNavigator

    // endregion superclass methods

}
