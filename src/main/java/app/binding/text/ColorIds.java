package app.binding.text;

/**
 * Colour ids of the app's views, under the names their callers use.
 */
public final class ColorIds {
    public static final int searchIconTint = R.color.search_icon_tint;
}
