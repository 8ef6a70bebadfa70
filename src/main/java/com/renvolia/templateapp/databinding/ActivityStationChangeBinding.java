/*
 * Adds only the view model type to ActivityViewModelBinding. There is no included binding, so a
 * rebind just clears the base's dirty bits.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.stationchange.StationChangeActivityVM;

/**
 * Binds the activity_station_change layout to a StationChangeActivityVM.
 */
public class ActivityStationChangeBinding extends ActivityViewModelBinding<StationChangeActivityVM> {

    public ActivityStationChangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Null: this layout has no child binding to keep in step.
        super(bindingComponent, root, null);
    }
}
