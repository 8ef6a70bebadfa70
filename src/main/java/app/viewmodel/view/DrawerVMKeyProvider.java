/*
 * Key is DrawerVMName's class name string, passed through ClassNameDecoder.checkNotNull before it
 * is returned.
 */
package app.viewmodel.view;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the DrawerVM
 */
public final class DrawerVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(DrawerVMName.getClassName());
    }
}
