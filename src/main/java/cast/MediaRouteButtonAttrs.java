package cast;

import androidx.mediarouter.R;

/**
 * The media route button's styleable and its indexes, under the names the themeable button uses.
 */
public final class MediaRouteButtonAttrs {
    public static final int[] attrs = R.styleable.MediaRouteButton;
    public static final int colorIndex = R.styleable.MediaRouteButton_mediaRouteButtonTint;
    public static final int indicatorDrawableIndex = R.styleable.MediaRouteButton_externalRouteEnabledDrawable;
    public static final int minWidthIndex = R.styleable.MediaRouteButton_android_minWidth;
    public static final int minHeightIndex = R.styleable.MediaRouteButton_android_minHeight;

    private MediaRouteButtonAttrs() {
    }
}
