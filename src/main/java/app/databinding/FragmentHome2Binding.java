/*
 * Wires a second home view model into a layout whose floating button, coordinator root, included
 * app bar, belt list and toolbar are passed up to the parent binding. Only the belt list is bound:
 * the features holder and the lifecycle owner go to bindVeltaRio, with no listener. setVm,
 * setLifecycleOwner and invalidateAll set bits in mDirtyFlags and ask for a rebind. Nothing inside
 * the view model is observed.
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
 * Binds a Home2FragmentVM to the second home layout: the features fill the belt list.
 */
public class FragmentHome2Binding extends Home2FragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.fab, 1);
        sViewsWithIds.put(ViewIds.appBar, 2);
        sViewsWithIds.put(ViewIds.veltaRio, 3);
        // Five indexed views, the root at 0 and these four ids at 1 to 4, match the count passed
        // to mapBindings.
        sViewsWithIds.put(ViewIds.toolbar, 4);
    }

    public FragmentHome2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHome2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are cast from their indices and handed to the parent constructor. The app bar
        // at index 2 is an included layout, so it is wrapped with AppBarBinding.bind instead of
        // being cast.
        super(bindingComponent, root, 0
            , (com.renvolia.framework.mvvvm.view.AIMFloatingActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , AppBarBinding.bind((View) bindings[2])
            , (com.renvolia.templateapp.view.view.VeltaRioRecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x4, which is nonzero, so the first
        // executeBindings does its work.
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
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM value) {
        // The value is stored in the field declared by the parent binding, which is the field
        // executeBindings reads.
        this.Vm = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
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
        com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM vm = Vm;
        app.base.ValueHolder<java.util.List<com.renvolia.templateapp.core.startup.Startup.Station.Feature>> vmFeatures = null;
        // Any of the three bits leads to the same full rebind.
        if (dirtyFlags != 0) {
            if (vm != null) {
                // read vm.features
                vmFeatures = vm.getFeatures();
            }
            // With no view model, vmFeatures stays null and bindVeltaRio is still called with it.
            // The listener argument is always null for this layout.
            app.binding.VeltaRioBindingKtKt.bindVeltaRio(this.veltaRio, vmFeatures, getLifecycleOwner(), null);
        }
    }
    // 0x1 Vm, 0x2 lifecycle owner, 0x4 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
