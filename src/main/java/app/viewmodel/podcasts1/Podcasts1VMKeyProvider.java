/*
 * Key is Podcasts1VMName's class name string, passed through ClassNameDecoder.checkNotNull before
 * it is returned.
 */
package app.viewmodel.podcasts1;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the Podcasts1VM
 */
public final class Podcasts1VMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(Podcasts1VMName.getClassName());
    }
}
