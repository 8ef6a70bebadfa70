package app.viewmodel.ondemand;

import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM;

import xu.a_2;

public final class OnDemandFragmentVMFactory implements a_2 {
    public static OnDemandFragmentVM create() {
        // Builds a new view model on every call. No instance is cached.
        return new OnDemandFragmentVM();
    }
}
