/*
 * Key is ContactVMName's class name string, passed through ClassNameDecoder.checkNotNull before it
 * is returned.
 */
package app.viewmodel.contacts;

import checks.ClassNameDecoder;

import providers.ProviderEntry;

/**
 * Provides the ClassKey for the ContactVM
 */
public final class ContactVMKeyProvider implements ProviderEntry {
    public static String getClassKey() {
        return ClassNameDecoder.checkNotNull(ContactVMName.getClassName());
    }
}
