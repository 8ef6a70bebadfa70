package app.databinding;

import android.view.View;

/**
 * Holds no view references, only two variables. The lifecycle owner is set through
 * ViewDataBinding's setLifecycleOwner.
 */
public abstract class FrequenciesFragmentBinding extends androidx.databinding.ViewDataBinding {
    // variables
    protected androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    protected com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM mFrequenciesVm;

    protected FrequenciesFragmentBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setFrequenciesVm(com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM FrequenciesVm);
}
