package app.context2;

/**
 * Theme attribute ids, under the names their callers use.
 */
public final class Attrs {
    public static final int themeColor = R.attr.themeColor;
}
