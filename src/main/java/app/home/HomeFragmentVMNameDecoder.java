package app.home;

import providers.ProviderEntry;

import checks.ClassNameDecoder;

public final class HomeFragmentVMNameDecoder implements ProviderEntry {
  public static String getViewModelName() {
    // The fully qualified name itself, checked not to be null.
    return ClassNameDecoder.checkNotNull(HomeFragmentVMNames.getClassName());
  }
}
