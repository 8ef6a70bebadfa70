package app.viewmodel.categories;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
/**
 * Returns the category row view model's class name after passing it through
 * ClassNameDecoder.checkNotNull.
 */
public final class CategoryRowVmLookup implements ProviderEntry {
    public static String getClassName() {
        return ClassNameDecoder.checkNotNull(CategoryRowVmClassName.getClassName());
    }
}
