/*
 * Holds the debug dialog's toolbar and its DebugDialogFragmentVM. No view reads the view model, so
 * no field is observed (0 is passed to super), hasPendingBindings is false and the binding pass is
 * empty. setViewModel stores the value and notifies the viewModel property without requesting a
 * rebind.
 */
package debug.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import debug.R;
import viewmodel.DebugDialogFragmentVM;

/**
 * Binds the debug_dialog layout: its toolbar and the container for the dialog's screens.
 */
public class DebugDialogBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    protected DebugDialogFragmentVM mViewModel;

    public DebugDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        // The scheduled rebind only reaches the empty executeBindings, so it changes no view.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Other ids return false, telling the caller the variable
        // is not in this layout.
        if (BR.viewModel == variableId) {
            setViewModel((DebugDialogFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DebugDialogFragmentVM viewModel) {
        this.mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
