package app.context2;

/**
 * Layout ids of the privacy centre's category and vendor screens, under the names their callers use.
 */
public final class Layouts {
    public static final int categoriesFragment = R.layout.privacy_categories_fragment;
    public static final int vendorsFragment = R.layout.privacy_vendors_fragment;
}
