/*
 * Provider entry whose static create returns a new YouTubeDetailFragmentVM on every call.
 */
package app.youtube;

import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM;

import providers.ProviderEntry;

public final class YouTubeDetailFragmentVMFactory implements ProviderEntry {
  public static YouTubeDetailFragmentVM create() {
    return new YouTubeDetailFragmentVM();
  }
}
