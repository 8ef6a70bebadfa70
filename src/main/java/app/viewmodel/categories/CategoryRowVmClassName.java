package app.viewmodel.categories;

/**
 * Returns the fixed, fully qualified class name of the category row view model.
 */
public final class CategoryRowVmClassName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM";
    }
}
