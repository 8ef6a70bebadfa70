package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.splashad.SplashAdActivityVM;

/**
 * Binds the activity_splash_ad layout to a SplashAdActivityVM.
 */
public class ActivitySplashAdBinding extends ActivityViewModelBinding<SplashAdActivityVM> {

    public ActivitySplashAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, null);
    }
}
