package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import adverts.AdvertBindingAdapter;
import app.bootstrap.ViewIds;
import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.viewmodel.activity.splashad.SplashAdActivityVM;

/**
 * Binds the activity_splash_ad layout to a SplashAdActivityVM: its advert and the request that
 * hears its events go into the ad view.
 */
public class ActivitySplashAdBinding extends ActivityViewModelBinding<SplashAdActivityVM> {

    @NonNull
    public final AIMAdView adView;

    public ActivitySplashAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, null);
        adView = root.findViewById(ViewIds.adView);
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        SplashAdActivityVM vm = mViewModel;
        AdvertBindingAdapter.bindAdvert(adView, vm != null ? vm.getAdvert() : null, vm != null ? vm.getAdRequest() : null);
    }
}
