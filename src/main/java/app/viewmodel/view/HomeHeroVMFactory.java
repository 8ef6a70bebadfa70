/*
 * create builds a new HomeHeroVM each call; player and style are set separately through
 * HomeHeroVMSetters.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

import providers.ProviderEntry;

/**
 * Creates new HomeHeroVM instances
 */
public final class HomeHeroVMFactory implements ProviderEntry {
    public static HomeHeroVM create() {
        return new HomeHeroVM();
    }
}
