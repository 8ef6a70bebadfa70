/*
 * Adds only the view model type to ActivityViewModelBinding. With no included binding, a rebind
 * just clears the base's bits.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.video.VideoActivityVM;

/**
 * Binds the activity_video layout to a VideoActivityVM.
 */
public class ActivityVideoBinding extends ActivityViewModelBinding<VideoActivityVM> {

    public ActivityVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Null: no child binding to contain or refresh.
        super(bindingComponent, root, null);
    }
}
