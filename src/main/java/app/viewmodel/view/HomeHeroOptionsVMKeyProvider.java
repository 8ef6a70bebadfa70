/*
 * Key is HomeHeroOptionsVMName's class name string, passed through ClassNameDecoder.checkNotNull
 * before it is returned.
 */
package app.viewmodel.view;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the HomeHeroOptionsVM
 */
public final class HomeHeroOptionsVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(HomeHeroOptionsVMName.getClassName());
    }
}
