/*
 * Binds a feed pager screen, where an app bar with a tab strip and a ViewPager2 sits inside a root
 * LinearLayout, from a YouTubeFragmentVM and a host Fragment. The two setters mark bit 0x1
 * (fragment) or 0x2 (view model) and request a rebind, invalidateAll marks 0x4, and
 * executeBindings consumes the bits in one locked swap. Colors and tab visibility follow the view
 * model alone, while the pager is rebound whenever any of the three bits is set, because it also
 * takes the fragment. Nothing is observed, so later changes inside the view model reach the views
 * only through a setter or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.adapter.TabLayoutBindingsKt;
import app.bootstrap.BR;
import app.binding.FeatureFeedsPagerBindings;
import app.binding.YouTubeFeatureData;
import app.model.text.ColorName;
import app.binding.text.ViewExtensionsKt;

import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM;

import java.util.ArrayList;

public class YouTubeFragmentBinding extends YouTubeFragmentBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;

    public YouTubeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four views go into the array: 0 the root, 1 the app bar, 2 the tab layout and 3 the view
        // pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private YouTubeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (ViewPager2) bindings[3]
            , (AIMTabLayout) bindings[2]
            );
        this.appBar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with only the full-pass bit, which both
                // masks in executeBindings include.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Recognises fragment and viewModel; any other id returns false, and a value of the wrong
        // type makes the cast throw ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((YouTubeFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(YouTubeFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost to a concurrent swap in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(Fragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        java.lang.String viewModelStylePrimaryBackgroundColor = null;
        java.lang.String viewModelPrimaryColorValue = null;
        ArrayList<Startup.Station.Feed> viewModelFeatureFeeds = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take and clear the bits atomically, so a setter running during the bind leads to
            // another pass.
            mDirtyFlags = 0;
        }
        Fragment fragment = this.fragment;
        int viewModelFeatureFeedsSizeInt = 0;
        boolean viewModelFeatureFeedsSizeInt2Boolean = false;
        YouTubeFragmentVM viewModel = this.viewModel;
        int allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE = 0;
        YouTubeFeatureData viewModelDisposerHolder = null;
        Startup.Station.Feature viewModelFeature = null;
        Styles.Style viewModelStyle = null;
        ColorName viewModelPrimaryColor = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // Background and indicator colors come from the view model only, so a
                // fragment-only pass skips reading them.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.style
                            viewModelStyle = viewModel.getStyle();
                            // read viewModel.primaryColor
                            viewModelPrimaryColor = viewModel.getPrimaryColor();
                        }


                        if (viewModelStyle != null) {
                            // read viewModel.style.primaryBackgroundColor
                            viewModelStylePrimaryBackgroundColor = viewModelStyle.getPrimaryBackgroundColor();
                        }


                        if (viewModelPrimaryColor != null) {
                            // read viewModel.primaryColor.value
                            viewModelPrimaryColorValue = viewModelPrimaryColor.getValue();
                        }
                }


                // Feature and disposer holder are read on every pass, a fragment-only one
                // included, since bindFeatureFeeds takes them together with the fragment.
                if (viewModel != null) {
                    // read viewModel.feature
                    viewModelFeature = viewModel.getFeature();
                    // read viewModel.disposerHolder
                    viewModelDisposerHolder = viewModel.getDisposerHolder();
                }


                // A missing feature or feed list counts as size 0. Fewer than two feeds hides the
                // tab layout: 1 feed gives GONE, 4 feeds give VISIBLE.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModelFeature != null) {
                            // read viewModel.feature.feeds
                            viewModelFeatureFeeds = viewModelFeature.getFeeds();
                        }


                        if (viewModelFeatureFeeds != null) {
                            // read viewModel.feature.feeds.size()
                            viewModelFeatureFeedsSizeInt = viewModelFeatureFeeds.size();
                        }

                        // read (viewModel.feature.feeds.size() < 2)
                        viewModelFeatureFeedsSizeInt2Boolean = (viewModelFeatureFeedsSizeInt) < (2);
                    if((dirtyFlags & 0x6L) != 0) {
                        if(viewModelFeatureFeedsSizeInt2Boolean) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                        // read (viewModel.feature.feeds.size() < 2) ? View.GONE : View.VISIBLE
                        allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE = ((viewModelFeatureFeedsSizeInt2Boolean) ? (View.GONE) : (View.VISIBLE));
                }
        }
        // Guarded by the same 0x6 mask as the reads, so a fragment-only pass does not apply the
        // null and zero defaults to colors and visibility.
        if ((dirtyFlags & 0x6L) != 0) {

            ViewExtensionsKt.setBackgroundColorHex(this.appBar, viewModelStylePrimaryBackgroundColor);
            // The root and the app bar receive the same primary background color.
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, viewModelStylePrimaryBackgroundColor);
            TabLayoutBindingsKt.setIndicatorColorHex(this.tabLayout, viewModelPrimaryColorValue);
            this.tabLayout.setVisibility(allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE);
        }
        // The pager receives feature, fragment and disposer holder on every pass, even when only
        // one of them changed.
        if ((dirtyFlags & 0x7L) != 0) {

            FeatureFeedsPagerBindings.bindFeatureFeeds(this.viewPager, viewModelFeature, fragment, viewModelDisposerHolder);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
