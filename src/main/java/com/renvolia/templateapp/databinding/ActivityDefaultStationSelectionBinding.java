/*
 * Adds only the view model type to ActivityViewModelBinding. There is no included binding, so a
 * rebind does nothing but clear the base's dirty bits.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM;

/**
 * Binds the activity_default_station_selection layout to a DefaultStationSelectionActivityVM.
 */
public class ActivityDefaultStationSelectionBinding extends ActivityViewModelBinding<DefaultStationSelectionActivityVM> {

    public ActivityDefaultStationSelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Null: the base has no child binding to contain, invalidate or refresh.
        super(bindingComponent, root, null);
    }
}
