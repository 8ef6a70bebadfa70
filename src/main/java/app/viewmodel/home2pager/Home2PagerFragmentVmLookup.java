package app.viewmodel.home2pager;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
/**
 * Returns the home pager view model's class name as returned by ClassNameDecoder.checkNotNull.
 */
public final class Home2PagerFragmentVmLookup implements ProviderEntry {
    public static String getClassName() {
        return ClassNameDecoder.checkNotNull(Home2PagerFragmentVmClassName.getClassName());
    }
}
