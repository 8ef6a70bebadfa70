/*
 * Keeps the generic view model in mViewModel for subclasses to read, and otherwise only manages
 * dirty bits and the optional included binding. Every write requests a rebind. executeBindings
 * clears the bits and runs the included binding, so a subclass that overrides it and calls super
 * first does its own work after the child's.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bootstrap.BR;

/**
 * Base of the activity bindings whose layout has one variable, viewModel, that no view reads,
 * and at most one included binding (the toolbar's actions), which it keeps in step.
 */
public abstract class ActivityViewModelBinding<VM> extends ViewDataBinding {

    @Nullable
    protected VM mViewModel;

    @Nullable
    private final ViewDataBinding included;

    // 0x1: viewModel, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    protected ActivityViewModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @Nullable ViewDataBinding included) {
        // No observable slots, so onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0);
        this.included = included;
        if (included != null) {
            // Contained, so the child's rebind requests are routed through this binding and run in
            // its executeBindings.
            setContainedBinding(included);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as well, because only this binding's pass
        // runs it.
        return included != null && included.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        if (included != null) {
            // A full invalidation reaches the child too, so both redraw everything on the next
            // pass.
            included.invalidateAll();
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // The cast is unchecked under erasure, so a value of the wrong type is stored here
            // without an exception.
            setViewModel((VM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        if (included != null) {
            // The child gets the same lifecycle owner, so its LiveData is observed with it.
            included.setLifecycleOwner(lifecycleOwner);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are only cleared, since no view here reads the view model.
            mDirtyFlags = 0;
        }
        if (included != null) {
            executeBindingsOn(included);
        }
    }
}
