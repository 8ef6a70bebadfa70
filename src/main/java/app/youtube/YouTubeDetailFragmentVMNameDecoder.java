package app.youtube;

import providers.ProviderEntry;

import checks.ClassNameDecoder;

public final class YouTubeDetailFragmentVMNameDecoder implements ProviderEntry {
  public static String getViewModelName() {
    // The fully qualified name itself, checked not to be null.
    return ClassNameDecoder.checkNotNull(YouTubeDetailFragmentVMNames.getClassName());
  }
}
