package app.viewmodel.home2pager;

/**
 * Returns the fixed, fully qualified class name of the home pager fragment view model.
 */
public final class Home2PagerFragmentVmClassName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM";
    }
}
