package app.binding.text;

/**
 * Colour resource ids, under the names their callers use.
 */
public final class ColorIds {
    public static final int searchIconTint = R.color.search_icon_tint;
}
