/*
 * Static setter that assigns a style directly to a YouTubeDetailFragmentVM's style field.
 */
package app.youtube;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM;

public final class YouTubeDetailFragmentVMBinder {
  public static void setStyle(YouTubeDetailFragmentVM target, Styles.Style style) {
    target.style = style;
  }
}
