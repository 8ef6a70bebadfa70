package app.databinding;

import android.view.View;

/**
 * Holds no view references. The lifecycle owner is typed androidx.lifecycle.s_2 and set through
 * bindLifecycleOwner.
 */
public abstract class OtherAppsFragmentBinding extends androidx.databinding.ViewDataBinding {
    // variables
    protected androidx.lifecycle.s_2 mLifecycleOwner;
    protected com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM mOtherAppsVm;

    protected OtherAppsFragmentBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void bindLifecycleOwner(androidx.lifecycle.s_2 LifecycleOwner);
    public abstract void setOtherAppsVm(com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM OtherAppsVm);
}
