/*
 * create builds a new HomeHeroOptionsVM each call; its fields are set separately through
 * HomeHeroOptionsVMSetters.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

import providers.ProviderEntry;

/**
 * Creates new HomeHeroOptionsVM instances
 */
public final class HomeHeroOptionsVMFactory implements ProviderEntry {
    public static HomeHeroOptionsVM create() {
        return new HomeHeroOptionsVM();
    }
}
