/*
 * create builds a new LiveIndicatorVM each call; its fields are set separately through
 * LiveIndicatorVMSetters.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM;

import providers.ProviderEntry;

/**
 * Creates new LiveIndicatorVM instances
 */
public final class LiveIndicatorVMFactory implements ProviderEntry {
    public static LiveIndicatorVM create() {
        return new LiveIndicatorVM();
    }
}
