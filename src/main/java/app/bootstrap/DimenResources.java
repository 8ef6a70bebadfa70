package app.bootstrap;

/**
 * Dimension ids of the app's margins and sizes, under the names their callers use.
 */
public final class DimenResources {
    public static final int bottomMargin = R.dimen.bottom_margin;
    public static final int imageSize = R.dimen.image_size;
    public static final int normalMargin = R.dimen.normal_margin;
    public static final int refreshMargin = R.dimen.refresh_margin;
    public static final int spacing = R.dimen.spacing;
    public static final int titleMarginStart = R.dimen.title_margin_start;
    public static final int titleMarginStartAlt = R.dimen.title_margin_start_alt;

    private DimenResources() {
    }
}
