/*
 * Key is HomeHeroVMName's class name string, passed through ClassNameDecoder.checkNotNull before
 * it is returned.
 */
package app.viewmodel.view;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the HomeHeroVM
 */
public final class HomeHeroVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(HomeHeroVMName.getClassName());
    }
}
