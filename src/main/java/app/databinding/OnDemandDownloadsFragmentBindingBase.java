/*
 * Holds the three variables of the downloads layout. setVariable accepts only the vm and
 * lifecycleOwner ids and passes them to abstract setters that a concrete binding implements. The
 * fragment reference is not routed through setVariable; it is stored by setView and read back with
 * getView.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ondemand2.OnDemandDownloadsFragment;

import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads.OnDemandDownloadsFragmentVM;

/**
 * The variables of the on-demand downloads layout: vm, the view lifecycle owner and the view
 * (the fragment) that the layout may call back into.
 */
public abstract class OnDemandDownloadsFragmentBindingBase extends ViewDataBinding {

    @Nullable
    protected OnDemandDownloadsFragmentVM viewModel;
    @Nullable
    protected LifecycleOwner lifecycleOwner;
    @Nullable
    protected OnDemandDownloadsFragment view;

    protected OnDemandDownloadsFragmentBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each matched id falls through to return true; an id matching neither branch returns
        // false.
        if (app.bootstrap.BR.vm == variableId) {
            setVm((OnDemandDownloadsFragmentVM) variable);
        } else if (app.bootstrap.BR.lifecycleOwner == variableId) {
            setViewLifecycleOwner((LifecycleOwner) variable);
        } else {
            return false;
        }
        return true;
    }

    public abstract void setViewLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner);

    public abstract void setVm(@Nullable OnDemandDownloadsFragmentVM vm);

    @Nullable
    public OnDemandDownloadsFragmentVM getVm() {
        return viewModel;
    }

    /**
     * Only stores the reference; no dirty flag is set and no rebind is requested here.
     */
    public void setView(@Nullable OnDemandDownloadsFragment view) {
        this.view = view;
    }

    @Nullable
    public OnDemandDownloadsFragment getView() {
        return view;
    }
}
