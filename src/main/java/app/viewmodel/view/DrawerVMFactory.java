/*
 * create builds a new DrawerVM each call; strings and style are set separately through
 * DrawerVMSetters.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.viewmodel.view.DrawerVM;

import providers.ProviderEntry;

/**
 * Creates new DrawerVM instances
 */
public final class DrawerVMFactory implements ProviderEntry {
    public static DrawerVM create() {
        return new DrawerVM();
    }
}
