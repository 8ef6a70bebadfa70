/*
 * Key is NewsFragmentVMName's class name string, passed through ClassNameDecoder.checkNotNull
 * before it is returned.
 */
package app.viewmodel.news;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the NewsFragmentVM
 */
public final class NewsFragmentVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(NewsFragmentVMName.getClassName());
    }
}
