/*
 * Finds the single list view of the social layout and keeps the usual dirty-flag bookkeeping, but
 * binds no data. The layout declares no variables and observes nothing, so every pass of
 * executeBindings only takes and clears the flags. Setting a lifecycle owner or calling
 * invalidateAll still schedules such an empty pass.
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
 * Holds the social list of the social layout. The list is filled through setSocialItems by the
 * owner of the binding.
 */
public class FragmentSocialBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the list at index 1 of the bindings array; index 0 holds the root.
        sViewsWithIds.put(ViewIds.socialList, 1);
    }

    @NonNull
    public final com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView socialList;

    public FragmentSocialBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 2 entries, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSocialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots are reserved, since nothing here is observed.
        super(bindingComponent, root, 0);
        this.socialList = (com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be looked up again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Always false: this layout accepts no variable.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Marks bit 0x1 so a pass runs after the owner changes, although that pass binds nothing.
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so no field change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // 0x1 lifecycle owner, 0x2 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
