/*
 * create builds a new NewsFragmentVM each call; its fields are set separately through
 * NewsFragmentVMSetters.
 */
package app.viewmodel.news;

import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM;

import providers.ProviderEntry;

/**
 * Creates new NewsFragmentVM instances
 */
public final class NewsFragmentVMFactory implements ProviderEntry {
    public static NewsFragmentVM create() {
        return new NewsFragmentVM();
    }
}
