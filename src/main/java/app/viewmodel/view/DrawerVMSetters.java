/*
 * Static helpers that assign strings and style straight to DrawerVM's fields, with no checks, so a
 * null argument is stored as it is.
 */
package app.viewmodel.view;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.view.DrawerVM;

/**
 * Provides setters for the DrawerVM
 */
public final class DrawerVMSetters {
    public static void setStrings(DrawerVM drawerVM, Languages.Language.Strings strings) {
        drawerVM.strings = strings;
    }

    public static void setStyle(DrawerVM drawerVM, Styles.Style style) {
        drawerVM.style = style;
    }
}
