/*
 * Base for the other-apps screen binding, whose state is just two protected variables; a subclass
 * implements the two abstract setters that fill them.
 */
package app.databinding;

import android.view.View;

/**
 * Holds no view references. The lifecycle owner is set through
 * bindLifecycleOwner.
 */
public abstract class OtherAppsFragmentBinding extends androidx.databinding.ViewDataBinding {
    // variables
    protected androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    protected com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM mOtherAppsVm;

    protected OtherAppsFragmentBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        // localFieldCount comes from the subclass and sets how many observer slots the base class
        // keeps.
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner LifecycleOwner);
    public abstract void setOtherAppsVm(com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM OtherAppsVm);
}
