/*
 * Supplies the fully qualified class name of YouTubeDetailFragmentVM as a constant string.
 */
package app.youtube;

public final class YouTubeDetailFragmentVMNames {
  public static String getClassName() {
    return "com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM";
  }
}
