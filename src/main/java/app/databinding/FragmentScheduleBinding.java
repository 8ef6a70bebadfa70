/*
 * Builds the schedule's day pages and tabs once a view model and a host fragment are both set.
 * Each setter, a lifecycle owner change and invalidateAll set a bit in mDirtyFlags and request a
 * rebind. executeBindings then colors the tabs and pager and calls bindScheduleDays with the view
 * model's fourteen-day schedule, disposer listener, style and strings. The app bar, pager and tab
 * views are passed to the superclass constructor and read back here through inherited fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a ScheduleFragmentVM and its fragment to the schedule screen: the day pages and their tabs
 * are built by bindScheduleDays.
 */
public class FragmentScheduleBinding extends ScheduleFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 is the root, so the app bar, pager and tabs take indexes 1 to 3 and mapBindings
        // fills four entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.appBar, 1);
        sViewsWithIds.put(ViewIds.viewPager, 2);
        sViewsWithIds.put(ViewIds.tabLayout, 3);
    }

    public FragmentScheduleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is re-read on data changes until a setter or
        // invalidateAll asks for a rebind.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMTabLayout) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is routed through here; any other id returns false, so the fragment has
        // to be given by calling setFragment directly.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable androidx.fragment.app.Fragment value) {
        // No property change is announced for the fragment; the value is stored, bit 0x2 is set
        // and a rebind is requested.
        this.mFragment = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots declared, field changes are never accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM viewModel = mViewModel;
        androidx.fragment.app.Fragment fragment = mFragment;
        // The style and strings are set by the view model's setup, so days are bound only once
        // both the view model and the fragment are present.
        if (dirtyFlags != 0 && viewModel != null && fragment != null) {
            // Setter order does not matter. With the view model set first, that rebind finds no
            // fragment and binds nothing; setting the fragment later sets 0x2, and the next rebind
            // builds the days. Every later bit, even a lifecycle owner change, runs
            // bindScheduleDays again.
            app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.tabLayout, viewModel.getStyle().getPrimaryBackgroundColor());
            app.binding.text.ViewExtensionsKt.setBackgroundColorHex(this.viewPager, viewModel.getStyle().getPrimaryBackgroundColor());
            app.binding.ScheduleDaysBindings.bindScheduleDays(this.viewPager, viewModel.getFourteenDaySchedule(), viewModel.getDisposerListener(), fragment, viewModel.getStyle(), viewModel.getStrings(), this.tabLayout);
        }
    }
    // 0x1 mViewModel, 0x2 mFragment, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
