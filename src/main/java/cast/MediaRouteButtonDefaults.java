package cast;

import androidx.mediarouter.R;

/**
 * The media route button's default style attribute.
 */
public final class MediaRouteButtonDefaults {
    public static final int defaultStyleAttr = R.attr.mediaRouteButtonStyle;

    private MediaRouteButtonDefaults() {
    }
}
