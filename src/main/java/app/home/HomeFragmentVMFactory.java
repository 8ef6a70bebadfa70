/*
 * Provider entry whose static create returns a new HomeFragmentVM on each call.
 */
package app.home;

import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM;

import providers.ProviderEntry;

public final class HomeFragmentVMFactory implements ProviderEntry {
  public static HomeFragmentVM create() {
    return new HomeFragmentVM();
  }
}
