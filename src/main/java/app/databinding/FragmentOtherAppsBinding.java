/*
 * Fills the other-apps list from a view model by passing its apps, the binding's lifecycle owner
 * and its launcher to setOtherApps. No LiveData is observed. Only setOtherAppsVm, a lifecycle
 * owner change or invalidateAll set dirty bits and request a rebind. executeBindings redraws when
 * any bit is set and a view model is present.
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
 * Binds an OtherAppsFragmentVM to the other apps list: the apps and the launcher go to
 * setOtherApps.
 */
public class FragmentOtherAppsBinding extends OtherAppsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list takes index 1 after the root at index 0, so mapBindings fills two entries.
        sViewsWithIds.put(ViewIds.otherAppsList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.OtherAppsRecyclerView otherAppsList;

    public FragmentOtherAppsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentOtherAppsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.otherAppsList = (com.renvolia.templateapp.view.view.OtherAppsRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // The layout variable is named viewModel but is routed to setOtherAppsVm.
        if (BR.viewModel == variableId) {
            setOtherAppsVm((com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOtherAppsVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM value) {
        this.mOtherAppsVm = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM otherAppsVm = mOtherAppsVm;
        // A null view model skips the call, so clearing it leaves the list as last set, while the
        // dirty bits have still been cleared above.
        if (dirtyFlags != 0 && otherAppsVm != null) {
            app.binding.OtherAppsBindingsKt.setOtherApps(this.otherAppsList, otherAppsVm.getApps(), getLifecycleOwner(), otherAppsVm.getLauncher());
        }
    }

    @Override
    public void bindLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is stored in the inherited field first. setLifecycleOwner then hands it to the
        // base binding, sets 0x2 and requests a rebind in which getLifecycleOwner returns it.
        this.mLifecycleOwner = lifecycleOwner;
        setLifecycleOwner(lifecycleOwner);
    }
    // 0x1 mOtherAppsVm, 0x2 lifecycle owner, 0x4 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
