/*
 * Key is StationSwitcherVMName's class name string, passed through ClassNameDecoder.checkNotNull
 * before it is returned.
 */
package app.viewmodel.view;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the StationSwitcherVM
 */
public final class StationSwitcherVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(StationSwitcherVMName.getClassName());
    }
}
