package app.context2;

/**
 * Style ids of the app's dialogs, under the names their callers use.
 */
public final class Styles2 {
    public static final int dialog = R.style.dialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
}
