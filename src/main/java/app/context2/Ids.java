package app.context2;

/**
 * View ids of the privacy centre's category and vendor screens, under the names their callers use.
 */
public final class Ids {
    public static final int rootLayout = R.id.root_layout;
    public static final int actionButton = R.id.action_button;
    public static final int firstButton = R.id.first_button;
    public static final int secondButton = R.id.second_button;
    public static final int thirdButton = R.id.third_button;
    public static final int categoryContainer = R.id.category_container;
    public static final int vendorList = R.id.vendor_list;
    public static final int navigationButton = R.id.navigation_button;
}
