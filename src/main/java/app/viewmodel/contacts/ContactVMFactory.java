/*
 * create builds a new ContactVM each call; its strings and style are set separately through
 * ContactVMSetters.
 */
package app.viewmodel.contacts;

import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM;

import providers.ProviderEntry;

/**
 * Creates new ContactVM instances
 */
public final class ContactVMFactory implements ProviderEntry {
    public static ContactVM create() {
        return new ContactVM();
    }
}
