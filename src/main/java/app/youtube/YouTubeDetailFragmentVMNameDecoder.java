package app.youtube;

import provider.ProviderEntry;

import naming.ClassNameDecoder;

public final class YouTubeDetailFragmentVMNameDecoder implements ProviderEntry {
  public static String getViewModelName() {
    // Result is whatever ClassNameDecoder.decode returns for the fully qualified name above.
    return ClassNameDecoder.decode(YouTubeDetailFragmentVMNames.getClassName());
  }
}
