package app.viewmodel.categories;

import providers.ProviderEntry;
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM;

/**
 * Builds a new CategoryRowVM on each call with its no-argument constructor; no instance is kept.
 */
public final class CategoryRowVmFactory implements ProviderEntry {
    public static CategoryRowVM create() {
        return new CategoryRowVM();
    }
}
