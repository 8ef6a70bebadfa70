/*
 * Writes a style and a primary color name into a CategoryRowVM's public fields. Each method sets
 * exactly one field and stores its argument as given.
 */
package app.viewmodel.categories;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM;

import app.model.text.ColorName;

public final class CategoryRowVmBinder {
    public static void setCallback(final CategoryRowVM vm, final ColorName primaryColor) {
        vm.primaryColor = primaryColor;
    }

    public static void setStyle(final CategoryRowVM vm, final Styles.Style style) {
        vm.style = style;
    }
}
