/*
 * Key is LiveIndicatorVMName's class name string, passed through ClassNameDecoder.checkNotNull
 * before it is returned.
 */
package app.viewmodel.view;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the LiveIndicatorVM
 */
public final class LiveIndicatorVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(LiveIndicatorVMName.getClassName());
    }
}
