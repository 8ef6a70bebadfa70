package app.viewmodel.home2pager;

import providers.ProviderEntry;
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM;

/**
 * Creates a new Home2PagerFragmentVM on every call through its no-argument constructor; nothing is
 * cached or shared.
 */
public final class Home2PagerFragmentVmFactory implements ProviderEntry {
    public static Home2PagerFragmentVM create() {
        return new Home2PagerFragmentVM();
    }
}
