/*
 * Binds a home pager screen, where a root LinearLayout holds a tab strip and a ViewPager2, from a
 * Home2PagerFragmentVM and a host Fragment. The setters record which input changed as a bit in
 * mDirtyFlags and ask for a rebind; executeBindings later takes and clears those bits under the
 * lock and pushes only the affected values to the views. Bit 0x1 marks the fragment, 0x2 the view
 * model and 0x4 a full pass, so mask 0x7 means any input and 0x6 means the view model or a full
 * pass. No LiveData is observed, so updates arrive only through the two setters or invalidateAll.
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
import app.binding.FeatureTabsBindings;
import app.binding.FeatureCallbacks;
import app.model.text.ColorName;

import com.renvolia.framework.mvvvm.view.AIMTabLayout;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM;

import java.util.List;

public class Home2PagerFragmentBinding extends Home2PagerFragmentBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;

    public Home2PagerFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Collects three views from the layout into the array: index 0 is the root, 1 the tab
        // layout and 2 the view pager; no view is looked up by id and no layout is included, hence
        // both null tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private Home2PagerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
            , (ViewPager2) bindings[2]
            , (AIMTabLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the view tags that marked these views for mapping.
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views get values even before any setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: the all-ones starting value of the field is replaced
                // by the single full-pass bit, which both masks in executeBindings include.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever some input has been marked and executeBindings has not yet cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(Home2PagerFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the lock so it cannot be lost while executeBindings swaps the
            // flags to zero.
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller can tell the variable is not part of this
        // layout; a value of the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((Home2PagerFragmentVM) variable);
        } else if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        String viewModelPrimaryColorValue = null;
        List<Startup.Station.Feature> viewModelFeatures = null;
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step: a setter that runs during the bind sets fresh
            // bits that lead to another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment fragment = this.fragment;
        Home2PagerFragmentVM viewModel = this.viewModel;
        FeatureCallbacks viewModelDisposerCallback = null;
        Styles.Style viewModelStyle = null;
        int viewModelFeaturesSizeInt = 0;
        int allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE = 0;
        boolean viewModelFeaturesSizeInt2Boolean = false;
        ColorName viewModelPrimaryColor = null;

        // Style, disposer callback and feature list are read on any change, a fragment-only change
        // included, because bindFeatureTabs needs all of them together with the fragment; a null
        // view model leaves them null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.style
                    viewModelStyle = viewModel.getStyle();
                    // read viewModel.disposerCallback
                    viewModelDisposerCallback = viewModel.getDisposerCallback();
                    // read viewModel.features
                    viewModelFeatures = viewModel.getFeatures();
                }

                // Tab visibility depends only on the view model, so a fragment-only pass skips it.
                // A null list counts as size 0; with 0 or 1 feature the tab layout becomes GONE,
                // with 2 or more, for example 3, it is VISIBLE.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModelFeatures != null) {
                            // read viewModel.features.size()
                            viewModelFeaturesSizeInt = viewModelFeatures.size();
                        }

                        // read (viewModel.features.size() < 2)
                        viewModelFeaturesSizeInt2Boolean = (viewModelFeaturesSizeInt) < (2);
                    if((dirtyFlags & 0x6L) != 0) {
                        if(viewModelFeaturesSizeInt2Boolean) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                        // read (viewModel.features.size() < 2) ? View.GONE : View.VISIBLE
                        allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE = ((viewModelFeaturesSizeInt2Boolean) ? (View.GONE) : (View.VISIBLE));
                }

                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.primaryColor
                            viewModelPrimaryColor = viewModel.getPrimaryColor();
                        }


                        // A missing color object leaves the value null, and that null is still
                        // handed to setIndicatorColorHex.
                        if (viewModelPrimaryColor != null) {
                            // read viewModel.primaryColor.value
                            viewModelPrimaryColorValue = viewModelPrimaryColor.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            FeatureTabsBindings.bindFeatureTabs(this.viewPager, viewModelFeatures, fragment, viewModelStyle, this.tabLayout, viewModelDisposerCallback);
        }
        // Uses the same 0x6 mask as the reads above, so a fragment-only pass does not apply the
        // zero and null defaults to visibility and indicator color.
        if ((dirtyFlags & 0x6L) != 0) {

            this.tabLayout.setVisibility(allManyFeaturesAppBarVisibilityViewGONEViewVISIBLE);
            TabLayoutBindingsKt.setIndicatorColorHex(this.tabLayout, viewModelPrimaryColorValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
