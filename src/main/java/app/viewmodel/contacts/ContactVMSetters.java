/*
 * Static helpers that assign strings and style straight to ContactVM's fields, with no checks, so
 * a null argument is stored as it is.
 */
package app.viewmodel.contacts;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM;

/**
 * Provides setters for the ContactVM
 */
public final class ContactVMSetters {
    public static void setStrings(ContactVM contactVM, Languages.Language.Strings strings) {
        contactVM.strings = strings;
    }

    public static void setStyle(ContactVM contactVM, Styles.Style style) {
        contactVM.style = style;
    }
}
