package app.viewmodel.ondemand;

import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM;

import providers.ProviderEntry;

/**
 * Provider entry whose create() returns a new OnDemandFragmentVM on every call, without arguments
 * or caching.
 */
public final class OnDemandFragmentVMFactory implements ProviderEntry {
    public static OnDemandFragmentVM create() {
        return new OnDemandFragmentVM();
    }
}
