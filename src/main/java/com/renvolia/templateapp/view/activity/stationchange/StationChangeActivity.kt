package com.renvolia.templateapp.view.activity.stationchange

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import framework.utils.extensions.toColor
import app.bootstrap.LayoutIds
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.databinding.ActivityStationChangeBinding
import app.ui.util.setStatusBarAppearance
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.viewmodel.activity.stationchange.StationChangeActivityVM

open class StationChangeActivity
    : HiltStationChangeActivity(),
    StationChangeActivityVM.StationChangeActivityView {

    companion object

    // region vars

    private val binding: ActivityStationChangeBinding by ActivityViewBindingProperty(LayoutIds.STATION_CHANGE_ACTIVITY)
    private val viewModel: StationChangeActivityVM by ActivityAIMViewModelLazy(
        this,
        StationChangeActivityVM::class
    ) { defaultViewModelProviderFactory }

    // endregion vars

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Ensure the status bar has the correct appearance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike PrivacyPolicyActivity, this styling runs before the isCoreUninitialised check,
            // so it applies even when onCreate returns early. A missing primary background colour
            // falls back to black.
            val style = AppCore.style
            setStatusBarAppearance(
                style.primaryBackgroundColor?.toColor() ?: Color.BLACK,
                style.type == Styles.StyleType.LIGHT
            )
        }

        // When isCoreUninitialised is true, no view is attached and no station id is set.
        if (isCoreUninitialised) return

        viewModel.setView(view = this)
        // Null when the intent, its extras or the station_id key is missing; null is passed on
        // as-is.
        viewModel.setStationId(
            stationId = intent?.extras?.getString("station_id")
        )

    }

    // endregion lifecycle

    // region StationChangeActivity.StationChangeActivityView

    override fun bindViewModel(vm: StationChangeActivityVM) {
        binding.viewModel = vm
    }

    override fun onFinish() {
        // Home is started before finish so this screen leaves the back stack once it hands over.
        val homeIntent = Intent(this, HomeActivity::class.java)
        startActivity(homeIntent)
        finish()
    }

    // endregion StationChangeActivity.StationChangeActivityView

}
