package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM;

/**
 * Variables of the fragment_stations layout that {@link StationsFragmentBinding} binds: the view
 * model, the lifecycle owner handed to the station list, and the hosting fragment.
 */
public abstract class StationsFragmentBindingBase extends ViewDataBinding {
    // variables
    protected StationsFragmentVM viewModel;
    protected LifecycleOwner lifecycleOwner;
    protected Fragment fragment;

    protected StationsFragmentBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void setViewLifecycleOwner(LifecycleOwner lifecycleOwner);

    public abstract void setVm(StationsFragmentVM vm);
}
